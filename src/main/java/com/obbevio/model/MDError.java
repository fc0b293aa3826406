/*
 * A mutable record of one client error: the user id, an error code, a description and the date,
 * each read and written through plain accessors. Gson uses the snake_case keys shown, so renaming
 * a Java field does not change the JSON.
 */
package com.obbevio.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A client error kept by ErrorDao and later posted to /platform/exceptions/exception.
 */
public class MDError implements Serializable {

    private static final long serialVersionUID = 3651147930187622095L;

    @SerializedName("user_id")
    private long userId;
    @SerializedName("error_code")
    private String errorCode;
    @SerializedName("error_description")
    private String errorDescription;
    @SerializedName("date")
    private Date date;

    /**
     * The empty constructor leaves userId at 0 and every other field null until the setters run.
     */
    public MDError() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
