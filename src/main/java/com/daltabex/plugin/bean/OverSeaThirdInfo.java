package com.daltabex.plugin.bean;

/**
 * Third-party accounts linked to the current user. A platform that is not linked is null or has
 * an empty name and email.
 */
public class OverSeaThirdInfo {

    private FacebookBean facebook;
    private GoogleBean google;

    public FacebookBean getFacebook() {
        return facebook;
    }

    public GoogleBean getGoogle() {
        return google;
    }

    public static class FacebookBean {
        private String name;
        private String email;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }

    public static class GoogleBean {
        private String name;
        private String email;

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }
    }
}
