/*
 * Builds the URL of the game-center account page. Builder collects the game's state, build hands
 * it to the private constructor, and the constructor appends each field as a query parameter to a
 * fixed base URL. getUrl renders the result. Booleans become the text true or false, and strings
 * never set on the Builder are sent as empty values.
 */
package com.ss.union.game.sdk.vcenter.model;

import android.net.Uri;

/**
 * The game's state handed to the game-center account page, as the page URL's query.
 */
public class ClientInfo {
    private static final String PAGE_URL = "https://gamecenter.example/gamesdk/account";
    /**
     * Each ClientInfo owns its own Uri.Builder, so parameters never pile up across instances.
     */
    private final Uri.Builder uri = Uri.parse(PAGE_URL).buildUpon();

    private ClientInfo(Builder builder) {
        // Parameters are appended in a fixed order and percent-encoded by Uri.Builder; for
        // example, a did of 12 34 becomes did=12%2034.
        uri.appendQueryParameter("did", builder.did)
                .appendQueryParameter("package", builder.packageName)
                .appendQueryParameter("guest_login_enabled", String.valueOf(builder.guestLoginEnabled))
                .appendQueryParameter("logged_in", String.valueOf(builder.loggedIn))
                .appendQueryParameter("token", builder.token)
                .appendQueryParameter("open_id", builder.openId)
                .appendQueryParameter("show_back", String.valueOf(builder.showBack))
                .appendQueryParameter("show_close_button", String.valueOf(builder.showCloseButton))
                .appendQueryParameter("from_auto_login_fail", String.valueOf(builder.fromAutoLoginFail));
    }

    /**
     * Each call renders a fresh string from the same parameters, so repeated calls return the same
     * URL.
     */
    public String getUrl() {
        return uri.build().toString();
    }

    public static class Builder {
        /**
         * The empty defaults mean an unset field still appears in the query, for example as token=
         * with no value.
         */
        private String did = "";
        private String packageName = "";
        private boolean guestLoginEnabled;
        private boolean loggedIn;
        private String token = "";
        private String openId = "";
        private boolean showBack;
        private boolean showCloseButton;
        private boolean fromAutoLoginFail;

        public Builder setDid(String did) {
            this.did = did;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setGuestLoginEnabled(boolean guestLoginEnabled) {
            this.guestLoginEnabled = guestLoginEnabled;
            return this;
        }

        public Builder setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public Builder setShowBack(boolean showBack) {
            this.showBack = showBack;
            return this;
        }

        public Builder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        /**
         * Takes no argument and cannot be undone, so the flag stays true for every ClientInfo
         * built afterwards from this Builder.
         */
        public Builder setFromAutoLoginFail() {
            this.fromAutoLoginFail = true;
            return this;
        }

        /**
         * The Builder can be reused; each build snapshots the current fields into a new URL.
         */
        public ClientInfo build() {
            return new ClientInfo(this);
        }
    }
}
