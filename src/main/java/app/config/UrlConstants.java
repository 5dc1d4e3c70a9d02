/*
 * Holds the base web address and the user agreement page built by appending a path to it.
 */
package app.config;

public class UrlConstants {

    public static final String baseUrl = "https://m.service.example/";

    public static final String userAgreementUrl = baseUrl + "simple/useragreement.html";

}
