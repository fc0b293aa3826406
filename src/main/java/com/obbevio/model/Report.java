/*
 * Describes a report on a discount or retail item, where type holds one of the reason constants
 * and model one of the MODEL values. The Builder collects the values, and the constructor fixes
 * platform to "android". Only userId can change after build, so the current user's id can be
 * filled in just before the report is sent.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

public class Report {

    /**
     * These literal strings are what gets serialized as type, so editing one changes the
     * transmitted value.
     */
    public static final String EXPIRED = "expired";
    public static final String WRONG_INFO = "wrong information";
    public static final String RETAIL_UNAVAILABLE = "retail_doesnt_exist";
    public static final String RETAIL_DETACHED = "not_available_in_retail";
    public static final String OTHER = "other";

    public static final String MODEL_DISCOUNT = "discount";
    public static final String MODEL_RETAIL = "retail";
    public static final String MODEL_UNKNOWN = "unknown";

    private final long id;
    private final String model;
    /**
     * Gson maps this to application_user_id; the other fields carry no SerializedName.
     */
    @SerializedName("application_user_id") private long userId;
    private final String type;
    private final String message;
    private final String platform;

    /**
     * Platform is set here rather than by the Builder, which has no setter for it, so every Report
     * carries the same value.
     */
    public Report(Builder builder) {
        platform = "android";
        id = builder.id;
        model = builder.model;
        userId = builder.userId;
        type = builder.type;
        message = builder.message;
    }

    public long getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getPlatform() {
        return platform;
    }

    public static class Builder {

        private long id;
        private String model;
        private long userId;
        private String type;
        private String message;

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder userId(long userId) {
            this.userId = userId;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Report build() {
            return new Report(this);
        }
    }
}
