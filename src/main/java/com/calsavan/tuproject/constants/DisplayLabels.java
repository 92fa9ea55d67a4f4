/*
 * Static lookup tables of string resource ids for gender, age and a numbered type hierarchy, plus
 * a list of country calling codes. Callers pick a label by indexing into an array, so each array's
 * order decides which index gives which label. getPosition and getIndex convert between the
 * indexes 0 to 3 and the four (group, child) pairs (0,3), (0,2), (1,3) and (1,2).
 */
package com.calsavan.tuproject.constants;

import com.calsavan.www.R;

public class DisplayLabels {

    /**
     * Two entries: index 0 is gender_male and index 1 is gender_female.
     */
    public static final int[] genderLabelIds = new int[] {
        R.string.gender_male, R.string.gender_female
    };

    /**
     * 29 entries, where index i holds age_(i+1). An index of 29 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ageLabelIds = new int[] {
        R.string.age_1, R.string.age_2, R.string.age_3, R.string.age_4, R.string.age_5, R.string.age_6, R.string.age_7, R.string.age_8, R.string.age_9, R.string.age_10,
        R.string.age_11, R.string.age_12, R.string.age_13, R.string.age_14, R.string.age_15, R.string.age_16, R.string.age_17, R.string.age_18, R.string.age_19, R.string.age_20,
        R.string.age_21, R.string.age_22, R.string.age_23, R.string.age_24, R.string.age_25, R.string.age_26, R.string.age_27, R.string.age_28, R.string.age_29
    };

    /**
     * Three top-level type entries. Each deeper array holds the resources whose names begin with
     * the numeric path in that array's own name.
     */
    public static final int[] typeLevel1LabelIds = new int[] {
            R.string.type_1_1, R.string.type_1_2, R.string.type_1_3
    };

    public static final int[] typeLevel11LabelIds = new int[] {
            R.string.type_1_1_1, R.string.type_1_1_2, R.string.type_1_1_3
    };

    /**
     * 26 entries. Related arrays have different lengths (26, 26, 22, 25 and 13), so an index that
     * is valid in one may be out of range in another.
     */
    public static final int[] typeLevel111LabelIds = new int[] {
            R.string.type_1_1_1_1, R.string.type_1_1_1_2, R.string.type_1_1_1_3, R.string.type_1_1_1_4, R.string.type_1_1_1_5, R.string.type_1_1_1_6, R.string.type_1_1_1_7, R.string.type_1_1_1_8, R.string.type_1_1_1_9, R.string.type_1_1_1_10,
            R.string.type_1_1_1_11, R.string.type_1_1_1_12, R.string.type_1_1_1_13, R.string.type_1_1_1_14, R.string.type_1_1_1_15, R.string.type_1_1_1_16, R.string.type_1_1_1_17, R.string.type_1_1_1_18, R.string.type_1_1_1_19, R.string.type_1_1_1_20,
            R.string.type_1_1_1_21, R.string.type_1_1_1_22, R.string.type_1_1_1_23, R.string.type_1_1_1_24, R.string.type_1_1_1_25, R.string.type_1_1_1_26
    };

    public static final int[] typeLevel112LabelIds = new int[] {
            R.string.type_1_1_2_1, R.string.type_1_1_2_2, R.string.type_1_1_2_3, R.string.type_1_1_2_4, R.string.type_1_1_2_5, R.string.type_1_1_2_6, R.string.type_1_1_2_7, R.string.type_1_1_2_8, R.string.type_1_1_2_9, R.string.type_1_1_2_10,
            R.string.type_1_1_2_11, R.string.type_1_1_2_12, R.string.type_1_1_2_13, R.string.type_1_1_2_14, R.string.type_1_1_2_15, R.string.type_1_1_2_16, R.string.type_1_1_2_17, R.string.type_1_1_2_18, R.string.type_1_1_2_19, R.string.type_1_1_2_20,
            R.string.type_1_1_2_21, R.string.type_1_1_2_22, R.string.type_1_1_2_23, R.string.type_1_1_2_24, R.string.type_1_1_2_25, R.string.type_1_1_2_26
    };

    public static final int[] typeLevel113LabelIds = new int[] {
            R.string.type_1_1_3_1, R.string.type_1_1_3_2, R.string.type_1_1_3_3, R.string.type_1_1_3_4, R.string.type_1_1_3_5, R.string.type_1_1_3_6, R.string.type_1_1_3_7, R.string.type_1_1_3_8, R.string.type_1_1_3_9, R.string.type_1_1_3_10,
            R.string.type_1_1_3_11, R.string.type_1_1_3_12, R.string.type_1_1_3_13, R.string.type_1_1_3_14, R.string.type_1_1_3_15, R.string.type_1_1_3_16, R.string.type_1_1_3_17, R.string.type_1_1_3_18, R.string.type_1_1_3_19, R.string.type_1_1_3_20,
            R.string.type_1_1_3_21, R.string.type_1_1_3_22
    };

    public static final int[] typeLevel121LabelIds = new int[] {
            R.string.type_1_2_1_1, R.string.type_1_2_1_2, R.string.type_1_2_1_3, R.string.type_1_2_1_4, R.string.type_1_2_1_5, R.string.type_1_2_1_6, R.string.type_1_2_1_7, R.string.type_1_2_1_8, R.string.type_1_2_1_9, R.string.type_1_2_1_10,
            R.string.type_1_2_1_11, R.string.type_1_2_1_12, R.string.type_1_2_1_13, R.string.type_1_2_1_14, R.string.type_1_2_1_15, R.string.type_1_2_1_16, R.string.type_1_2_1_17, R.string.type_1_2_1_18, R.string.type_1_2_1_19, R.string.type_1_2_1_20,
            R.string.type_1_2_1_21, R.string.type_1_2_1_22, R.string.type_1_2_1_23, R.string.type_1_2_1_24, R.string.type_1_2_1_25
    };

    public static final int[] typeLevel131LabelIds = new int[] {
            R.string.type_1_3_1_1, R.string.type_1_3_1_2, R.string.type_1_3_1_3, R.string.type_1_3_1_4, R.string.type_1_3_1_5, R.string.type_1_3_1_6, R.string.type_1_3_1_7, R.string.type_1_3_1_8, R.string.type_1_3_1_9, R.string.type_1_3_1_10,
            R.string.type_1_3_1_11, R.string.type_1_3_1_12, R.string.type_1_3_1_13
    };

    /**
     * Maps an index from 0 to 3 to its (group, child) pair; any other index, including -1, gives
     * (0, 0). For example, getPosition(2) returns group 1, child 3.
     */
    public static Position getPosition(int index) {
        Position pos;
        switch (index) {
            case 0:
                pos = new Position(0, 3);
                break;
            case 1:
                pos = new Position(0, 2);
                break;
            case 2:
                pos = new Position(1, 3);
                break;
            case 3:
                pos = new Position(1, 2);
                break;
            default:
                pos = new Position(0, 0);
                break;
        }
        return pos;
    }

    /**
     * Reverses getPosition for its four pairs; for example, (1, 2) returns 3. Any other pair
     * returns -1, so getIndex(getPosition(7)) is -1, not 7.
     */
    public static int getIndex(int group, int child) {
        if (group == 0 && child == 3) {
            return 0;
        }
        if (group == 0 && child == 2) {
            return 1;
        }
        if (group == 1 && child == 3) {
            return 2;
        }
        if (group == 1 && child == 2) {
            return 3;
        }
        return -1;
    }

    /**
     * Mutable holder for a group and a child index. getPosition returns a new instance on each
     * call, so changing one does not affect later results.
     */
    public static class Position {

        public int group;
        public int child;

        public Position(int group, int child) {
            this.group = group;
            this.child = child;
        }

    }

    /**
     * Country calling codes as digit strings with no plus sign, in a fixed order that callers
     * index into. The value 44 appears twice, so a search by value stops at the first one.
     */
    public static final String[] countryCallingCodes = {"86", "355", "213", "93", "54", "971", "297", "968", "994", "20", "251", "353", "372", "376",
            "244", "1264", "1268", "43", "61", "853", "1246", "675", "1242", "595", "970", "973", "507", "55", "375", "1441", "359", "229",
            "32", "354", "1787", "48", "387", "591", "501", "267", "975", "226", "257", "850", "240", "45", "49", "670", "228", "1809", "1767",
            "593", "33", "298", "689", "594", "63", "679", "358", "238", "220", "242", "243", "57", "506", "1473", "299", "995", "53", "590",
            "1671", "592", "7", "509", "82", "31", "599", "382", "504", "686", "253", "996", "224", "245", "233", "241", "855", "420", "263", "237", "974",
            "1345", "269", "225", "965", "385", "254", "682", "371", "266", "856", "961", "370", "231", "218", "423", "262", "352", "250", "40",
            "261", "960", "356", "265", "60", "223", "389", "596", "230", "222", "976", "1664", "880", "51", "691", "373", "212", "377", "258", "52",
            "264", "27", "211", "977", "505", "227", "234", "47", "351", "81", "46", "41", "503", "685", "381", "232", "221", "357", "248", "966", "239",
            "1869", "1758", "378", "508", "1784", "94", "421", "386", "268", "249", "597", "252", "992", "886", "66", "255", "676", "1649", "1868",
            "216", "90", "993", "678", "502", "1284", "1340", "58", "673", "256", "380", "598", "998", "34", "30", "852", "65", "687", "64", "36", "963", "1876", "374",
            "967", "964", "98", "972", "39", "91", "62", "44", "962", "84", "260", "44", "235", "350", "56", "236"};

}
