/*
 * Three suspend wrappers, each passing its argument unchanged to the service's handle method and
 * awaiting it.
 */
package unnamed

suspend fun stringCoroutineZero(service: StringService, argument: String) {
    service.handle(argument)
}

suspend fun stringCoroutineOne(service: StringService, argument: String) {
    service.handle(argument)
}

suspend fun stringCoroutineTwo(service: StringService, argument: Any?) {
    service.handle(argument)
}
