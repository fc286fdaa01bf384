// Stand-in for the runtime of the tool that hid the app's strings: it decodes nothing and returns the data as given.
package constants.constants.constants.constants

object StringDecoder {
    @JvmStatic
    fun decode(data: String, key: String): String = data
}
