/*
 * Carries one error message string for each login or registration input: name, email, login,
 * password, mobile, code, current country and city, and nationality. It is a plain holder whose
 * only behaviour is Parcelable support. The nine strings are written in declaration order and the
 * Parcel constructor reads them back in that same order. writeString and readString carry nulls
 * directly, so no marker values are needed.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginErrorMessage extends Entity implements Parcelable {
    private String fullNameError;
    private String emailError;
    private String loginError;
    private String passwordError;
    private String mobileError;
    private String codeError;
    private String currentCountryError;
    private String currentCityError;
    private String nationalityError;

    /**
     * The first four values go through their setters and the last five are assigned directly.
     * Because the setters only assign, every field ends up holding its argument either way. A
     * subclass overriding the setters would see calls only for the first four.
     */
    public LoginErrorMessage(
        String fullNameError,
        String emailError,
        String loginError,
        String passwordError,
        String mobileError,
        String codeError,
        String currentCountryError,
        String currentCityError,
        String nationalityError) {
        setFullNameError(fullNameError);
        setEmailError(emailError);
        setLoginError(loginError);
        setPasswordError(passwordError);
        this.mobileError = mobileError;
        this.codeError = codeError;
        this.currentCountryError = currentCountryError;
        this.currentCityError = currentCityError;
        this.nationalityError = nationalityError;

    }

    public String getFullNameError() {
        return fullNameError;
    }

    public void setFullNameError(String fullNameError) {
        this.fullNameError = fullNameError;
    }

    public String getEmailError() {
        return emailError;
    }

    public void setEmailError(String emailError) {
        this.emailError = emailError;
    }

    public String getLoginError() {
        return loginError;
    }

    public void setLoginError(String loginError) {
        this.loginError = loginError;
    }

    public String getPasswordError() {
        return passwordError;
    }

    public void setPasswordError(String passwordError) {
        this.passwordError = passwordError;
    }

    public String getMobileError() {
        return mobileError;
    }

    public void setMobileError(String mobileError) {
        this.mobileError = mobileError;
    }

    public String getCodeError() {
        return codeError;
    }

    public void setCodeError(String codeError) {
        this.codeError = codeError;
    }

    public String getCurrentCountryError() {
        return currentCountryError;
    }

    public void setCurrentCountryError(String currentCountryError) {
        this.currentCountryError = currentCountryError;
    }

    public String getCurrentCityError() {
        return currentCityError;
    }

    public void setCurrentCityError(String currentCityError) {
        this.currentCityError = currentCityError;
    }

    public String getNationalityError() {
        return nationalityError;
    }

    public void setNationalityError(String nationalityError) {
        this.nationalityError = nationalityError;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, or strings
     * shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullNameError);
        dest.writeString(emailError);
        dest.writeString(loginError);
        dest.writeString(passwordError);
        dest.writeString(mobileError);
        dest.writeString(codeError);
        dest.writeString(currentCountryError);
        dest.writeString(currentCityError);
        dest.writeString(nationalityError);
    }

    /**
     * Each readString consumes the next string written, so adding a field means adding it at the
     * same position in both methods.
     */
    protected LoginErrorMessage(Parcel in) {
        fullNameError = in.readString();
        emailError = in.readString();
        loginError = in.readString();
        passwordError = in.readString();
        mobileError = in.readString();
        codeError = in.readString();
        currentCountryError = in.readString();
        currentCityError = in.readString();
        nationalityError = in.readString();
    }

    /**
     * Lets Parcel rebuild instances through the protected Parcel constructor, and builds typed
     * arrays of the requested size.
     */
    public static final Creator<LoginErrorMessage> CREATOR = new Creator<LoginErrorMessage>() {
        @Override
        public LoginErrorMessage createFromParcel(Parcel in) {
            return new LoginErrorMessage(in);
        }

        @Override
        public LoginErrorMessage[] newArray(int size) {
            return new LoginErrorMessage[size];
        }
    };
}
