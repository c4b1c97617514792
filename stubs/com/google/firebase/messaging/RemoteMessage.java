// Stand-in for Firebase Cloud Messaging's push message (none arrive here).
package com.google.firebase.messaging;

public class RemoteMessage {
}
