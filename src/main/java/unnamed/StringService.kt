/*
 * The service the string coroutines hand their argument to.
 */
package unnamed

interface StringService {
    suspend fun handle(argument: Any?)
}
