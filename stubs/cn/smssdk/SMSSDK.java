// Stand-in for the SMS SDK's entry point: the SDK is not served by any registry. It looks countries up in CountryList.
package cn.smssdk;

public final class SMSSDK {

    /** Told the text of an incoming SMS that may carry a verification code. */
    public interface VerifyCodeReadListener {
        void onReadVerifyCode(String message);
    }

    private SMSSDK() {
    }

    /** The country with this list id as {name, zone code}, or null when there is none. */
    public static String[] getCountry(String id) {
        return describe(CountryList.byId(id));
    }

    /** The country of a mobile country code (an operator code "MCC+MNC" is accepted) as {name, zone code}, or null. */
    public static String[] getCountryByMCC(String mcc) {
        if (mcc == null || mcc.length() < 3) {
            return null;
        }
        return describe(CountryList.byMcc(mcc.substring(0, 3)));
    }

    private static String[] describe(CountryList.Country country) {
        return country == null ? null : new String[] {country.name, country.zone};
    }
}
