// Stand-in for the Obleno audio-ad SDK's configuration: only the GDPR consent value the app sets.
package com.obleno.sdk;

public class OblenoSDKConfig {

    public enum GDPRConsent { GRANTED, DENIED }

    public GDPRConsent gdprConsentValue;
}
