// Stand-in for the runtime of the tool that hid the app's strings: the same decoder as constants.constants.constants.constants.
package strings.strings.strings.strings

typealias StringDecoder = constants.constants.constants.constants.StringDecoder
