/*
 * Empty package-private class with only a no-argument constructor and no members.
 */
package com.solsatra.gl2jni;

class NoOpStub {
    NoOpStub() {
    }
}
