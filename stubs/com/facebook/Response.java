// Stand-in for the Facebook Android SDK 3 (com.facebook.Response): the answer a Request hands to its callback with
// the result; the code only passes it on.
package com.facebook;

public class Response {
}
