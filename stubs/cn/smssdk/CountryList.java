// Stand-in for the SMS SDK's country list: the SDK is not served by any registry. A small fixed table of countries
// with their calling (zone) code, mobile country codes (MCC) and a rule for a national mobile number.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a fixed table of countries, filled once by the static block in list order, each with a
 * zone code, its comma-separated MCCs split into an array and a regular expression for a national
 * mobile number. byId and byMcc scan the list and return the first match, or null when none
 * matches. rules maps each zone code to its rule, so for zone 1 the later United States entry
 * overwrites Canada's, whose rule is the same. all hands out the list itself rather than a copy.
 */
public final class CountryList {

    /** One country: its id in this list, name, zone code, mobile country codes and number rule. */
    public static final class Country {
        public final String id;
        public final String name;
        public final String zone;
        final String[] mccs;
        public final String rule;

        Country(String id, String name, String zone, String mccs, String rule) {
            this.id = id;
            this.name = name;
            this.zone = zone;
            this.mccs = mccs.split(",");
            this.rule = rule;
        }
    }

    private static final List<Country> COUNTRIES = new ArrayList<Country>();

    static {
        // id, name, zone code, MCCs, national mobile number (without the zone code or a trunk 0)
        add("1", "Argentina", "54", "722", "9?\\d{10}");
        add("2", "Australia", "61", "505", "4\\d{8}");
        add("3", "Austria", "43", "232", "6[5-9]\\d{7,11}");
        add("4", "Belgium", "32", "206", "4[5-9]\\d{7}");
        add("5", "Brazil", "55", "724", "[1-9]{2}9\\d{8}");
        add("6", "Canada", "1", "302", "[2-9]\\d{2}[2-9]\\d{6}");
        add("7", "Chile", "56", "730", "9\\d{8}");
        add("42", "China", "86", "460,461", "1[3-9]\\d{9}");
        add("8", "Colombia", "57", "732", "3\\d{9}");
        add("9", "Czech Republic", "420", "230", "[67]\\d{8}");
        add("10", "Denmark", "45", "238", "[2-9]\\d{7}");
        add("11", "Egypt", "20", "602", "1[0125]\\d{8}");
        add("12", "Finland", "358", "244", "4\\d{6,9}|50\\d{4,8}");
        add("13", "France", "33", "208", "[67]\\d{8}");
        add("14", "Germany", "49", "262", "1[5-7]\\d{8,9}");
        add("15", "Greece", "30", "202", "69\\d{8}");
        add("16", "Hong Kong", "852", "454", "[4-9]\\d{7}");
        add("17", "India", "91", "404,405,406", "[6-9]\\d{9}");
        add("18", "Indonesia", "62", "510", "8\\d{8,11}");
        add("19", "Ireland", "353", "272", "8[3-9]\\d{7}");
        add("20", "Israel", "972", "425", "5\\d{8}");
        add("21", "Italy", "39", "222", "3\\d{8,9}");
        add("22", "Japan", "81", "440,441", "[789]0\\d{8}");
        add("23", "Macau", "853", "455", "6\\d{7}");
        add("24", "Malaysia", "60", "502", "1\\d{8,9}");
        add("25", "Mexico", "52", "334", "1?\\d{10}");
        add("26", "Netherlands", "31", "204", "6\\d{8}");
        add("27", "New Zealand", "64", "530", "2\\d{7,9}");
        add("28", "Norway", "47", "242", "[49]\\d{7}");
        add("29", "Philippines", "63", "515", "9\\d{9}");
        add("30", "Poland", "48", "260", "[4-8]\\d{8}");
        add("31", "Portugal", "351", "268", "9[1-36]\\d{7}");
        add("32", "Russia", "7", "250", "9\\d{9}");
        add("33", "Saudi Arabia", "966", "420", "5\\d{8}");
        add("34", "Singapore", "65", "525", "[89]\\d{7}");
        add("35", "South Africa", "27", "655", "[6-8]\\d{8}");
        add("36", "South Korea", "82", "450", "1[016-9]\\d{7,8}");
        add("37", "Spain", "34", "214", "[67]\\d{8}");
        add("38", "Sweden", "46", "240", "7[02369]\\d{7}");
        add("39", "Switzerland", "41", "228", "7[5-9]\\d{7}");
        add("40", "Taiwan", "886", "466", "9\\d{8}");
        add("41", "Thailand", "66", "520", "[689]\\d{8}");
        add("43", "Turkey", "90", "286", "5\\d{9}");
        add("44", "Ukraine", "380", "255", "[3-9]\\d{8}");
        add("45", "United Arab Emirates", "971", "424", "5[0-8]\\d{7}");
        add("46", "United Kingdom", "44", "234,235", "7\\d{9}");
        add("47", "United States", "1", "310,311,312,313,314,315,316", "[2-9]\\d{2}[2-9]\\d{6}");
        add("48", "Vietnam", "84", "452", "[35789]\\d{8}");
    }

    private CountryList() {
    }

    private static void add(String id, String name, String zone, String mccs, String rule) {
        COUNTRIES.add(new Country(id, name, zone, mccs, rule));
    }

    /** The countries in list order. */
    public static List<Country> all() {
        return COUNTRIES;
    }

    static Country byId(String id) {
        for (Country c : COUNTRIES) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    static Country byMcc(String mcc) {
        for (Country c : COUNTRIES) {
            for (String m : c.mccs) {
                if (m.equals(mcc)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The number rule of every zone code: zone code to regular expression. */
    public static HashMap<String, String> rules() {
        HashMap<String, String> rules = new HashMap<String, String>();
        for (Country c : COUNTRIES) {
            rules.put(c.zone, c.rule);
        }
        return rules;
    }
}
