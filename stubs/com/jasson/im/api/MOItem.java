/*
 * Stand-in for the Jasson SMS platform's incoming message (the platform client is not served
 * anywhere). No phone answers a stand-in, so none is ever made.
 */
package com.jasson.im.api;

public class MOItem {
}
