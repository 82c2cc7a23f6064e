/*
 * Stand-in for the client of the Worldpay client-side encryption SDK (com.worldpay:cse-android-sdk),
 * which is not served here, under the name the app calls (com.worldpay.cse.d). Own scheme, through
 * javax.crypto: the card data, as JSON, is encrypted with a fresh AES-256 key in GCM mode, and that
 * key with the given RSA public key (OAEP). Invalid card data is refused with WPCSEInvalidCardData.
 */
package com.worldpay.cse;

import android.util.Base64;

import com.worldpay.cse.exception.WPCSEInvalidCardData;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class d {

    private String keyVersion;
    private PublicKey publicKey;

    /**
     * Sets the public key to encrypt with.
     *
     * @param key "version#exponent#modulus", exponent and modulus in hexadecimal
     * @throws IllegalArgumentException when the key is not in that form
     */
    public void a(String key) {
        String[] parts = key.split("#");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Public key is not version#exponent#modulus");
        }
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(parts[2], 16), new BigInteger(parts[1], 16));
            publicKey = KeyFactory.getInstance("RSA").generatePublic(spec);
            keyVersion = parts[0];
        } catch (NumberFormatException | GeneralSecurityException e) {
            throw new IllegalArgumentException("Invalid public key", e);
        }
    }

    /**
     * Encrypts the card data with the key set by a(String).
     *
     * @return "version#wrapped key#iv#cipher text", the last three in Base64
     * @throws WPCSEInvalidCardData when any field of the card data is invalid
     * @throws IllegalStateException when no key was set or encryption fails
     */
    public String a(WPCardData cardData) {
        Set<String> invalid = validate(cardData);
        if (!invalid.isEmpty()) {
            throw new WPCSEInvalidCardData(invalid);
        }
        if (publicKey == null) {
            throw new IllegalStateException("No public key set");
        }
        try {
            JSONObject json = new JSONObject()
                    .put(WPCSEInvalidCardData.CARD_HOLDER_NAME, cardData.cardHolderName.trim())
                    .put(WPCSEInvalidCardData.CARD_NUMBER, digits(cardData.cardNumber))
                    .put(WPCSEInvalidCardData.CVC, cardData.cvc)
                    .put(WPCSEInvalidCardData.EXPIRY_MONTH, cardData.expiryMonth)
                    .put(WPCSEInvalidCardData.EXPIRY_YEAR, cardData.expiryYear);

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            SecretKey contentKey = keyGenerator.generateKey();
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);

            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, contentKey, new GCMParameterSpec(128, iv));
            byte[] cipherText = aes.doFinal(json.toString().getBytes(StandardCharsets.UTF_8));

            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] wrappedKey = rsa.doFinal(contentKey.getEncoded());

            return keyVersion + '#' + base64(wrappedKey) + '#' + base64(iv) + '#' + base64(cipherText);
        } catch (GeneralSecurityException | JSONException e) {
            throw new IllegalStateException("Card data could not be encrypted", e);
        }
    }

    /**
     * Number: 12 to 19 digits (spaces and dashes ignored) passing the Luhn check. Name: not blank.
     * CVC: 3 or 4 digits. Month: 1 to 12. Year: four digits. A card whose expiry month has passed
     * has an invalid year (earlier year) or month (this year).
     */
    private static Set<String> validate(WPCardData cardData) {
        Set<String> invalid = new LinkedHashSet<>();
        String number = digits(cardData.cardNumber);
        if (!number.matches("[0-9]{12,19}") || !passesLuhn(number)) {
            invalid.add(WPCSEInvalidCardData.CARD_NUMBER);
        }
        if (cardData.cardHolderName == null || cardData.cardHolderName.trim().isEmpty()) {
            invalid.add(WPCSEInvalidCardData.CARD_HOLDER_NAME);
        }
        if (cardData.cvc == null || !cardData.cvc.matches("[0-9]{3,4}")) {
            invalid.add(WPCSEInvalidCardData.CVC);
        }
        int month = cardData.expiryMonth != null && cardData.expiryMonth.matches("[0-9]{1,2}")
                ? Integer.parseInt(cardData.expiryMonth) : 0;
        if (month < 1 || month > 12) {
            invalid.add(WPCSEInvalidCardData.EXPIRY_MONTH);
        }
        if (cardData.expiryYear == null || !cardData.expiryYear.matches("[0-9]{4}")) {
            invalid.add(WPCSEInvalidCardData.EXPIRY_YEAR);
        } else {
            Calendar now = Calendar.getInstance();
            int year = Integer.parseInt(cardData.expiryYear);
            if (year < now.get(Calendar.YEAR)) {
                invalid.add(WPCSEInvalidCardData.EXPIRY_YEAR);
            } else if (year == now.get(Calendar.YEAR) && month >= 1 && month < now.get(Calendar.MONTH) + 1) {
                invalid.add(WPCSEInvalidCardData.EXPIRY_MONTH);
            }
        }
        return invalid;
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[ -]", "");
    }

    private static boolean passesLuhn(String number) {
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static String base64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
