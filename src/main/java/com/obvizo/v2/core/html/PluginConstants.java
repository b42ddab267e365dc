/*
 * Turns lowercase option strings into values of three small enums, with one mapper per enum. Each
 * mapper compares exact, case-sensitive strings and returns the first constant of its enum when
 * nothing matches, so unknown input never fails.
 */
package com.obvizo.v2.core.html;

public class PluginConstants {

    /**
     * Calls equals on the argument, so a null string throws NullPointerException instead of
     * falling back. A different case, such as "Video", falls back to photo.
     */
    public static GBGetMediaType GBGetMediaTypeWithString(String stringValue) {
        if (stringValue.equals("photo")) return GBGetMediaType.GBGetMediaTypePhoto;
        if (stringValue.equals("video")) return GBGetMediaType.GBGetMediaTypeVideo;

        return GBGetMediaType.GBGetMediaTypePhoto;
    }

    public static GBGetMediaSource GBGetMediaSourceWithString(String stringValue) {
        if (stringValue.equals("all")) return GBGetMediaSource.GBGetMediaSourceAll;
        if (stringValue.equals("camera")) return GBGetMediaSource.GBGetMediaSourceCamera;
        if (stringValue.equals("library")) return GBGetMediaSource.GBGetMediaSourceLibrary;

        return GBGetMediaSource.GBGetMediaSourceAll;
    }

    /**
     * Any other value falls back to All. For example, "google" or "Facebook" with a capital letter
     * both yield GBAuthenticateServiceAll.
     */
    public static GBAuthenticateService GBAuthenticateServiceWithString(String stringValue) {
        if (stringValue.equals("all")) return GBAuthenticateService.GBAuthenticateServiceAll;
        if (stringValue.equals("facebook")) return GBAuthenticateService.GBAuthenticateServiceFacebook;
        if (stringValue.equals("twitter")) return GBAuthenticateService.GBAuthenticateServiceTwitter;
        return GBAuthenticateService.GBAuthenticateServiceAll;
    }

    public enum GBGetMediaType { GBGetMediaTypePhoto, GBGetMediaTypeVideo }
    public enum GBGetMediaSource { GBGetMediaSourceAll, GBGetMediaSourceCamera, GBGetMediaSourceLibrary }
    public enum GBAuthenticateService { GBAuthenticateServiceAll, GBAuthenticateServiceFacebook, GBAuthenticateServiceTwitter }
}
