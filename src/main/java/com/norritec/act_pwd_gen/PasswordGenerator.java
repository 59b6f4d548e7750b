package com.norritec.act_pwd_gen;

import android.content.Context;

import com.norritec.passmate.R;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Builds random passwords from up to four character sets and rates them by estimated entropy.
 * Random values come from SecureRandom.
 */
public class PasswordGenerator
{
    final String lowerChars = "abcdefghijklmnopqrstuvwxyz";
    final String upperChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    final String digitChars = "0123456789";
    final String specialChars = "!@#$%^&*()/?[]~";
    boolean useUpper = false;
    boolean useLower = true;
    boolean useDigit = false;
    boolean useSpecial = false;
    boolean ignoreSimilar = true;
    int length = 6;
    Random random;

    public PasswordGenerator() {
        random = new SecureRandom();
    }


    //return single char from input string
    private String pickChar(String in_str) {
        int i;
        String ret;


        while (true) {
            i = random.nextInt(in_str.length());
            ret = in_str.substring(i, i + 1);

            if (ret.compareTo("l") == 0) { //avoid confusion l/1
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("o") == 0) { //avoid confusion o/O/0
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("Z") == 0) { //avoid confusion Z/2
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("O") == 0) { //avoid confusion o/O/0
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("0") == 0) { //avoid confusion o/O/0
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("1") == 0) { //avoid confusion 1/l
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("2") == 0) { //avoid confusion 2/Z
                if (ignoreSimilar)
                    continue;
            }
            break;

        }
        return ret;
    }

    /**
     * Only l and o are redrawn here.
     */
    private String pickLower() {
        int i;
        String ret;


        while (true) {
            i = random.nextInt(lowerChars.length());
            ret = lowerChars.substring(i, i + 1);

            if (ret.compareTo("l") == 0) { //avoid confusion l/1
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("o") == 0) { //avoid confusion o/O/0
                if (ignoreSimilar)
                    continue;
            }


            break;

        }
        return ret;
    }

    /**
     * 0, 1 and 2 are redrawn when ignoreSimilar is on.
     */
    private String pickDigit() {
        int i;
        String ret;


        while (true) {
            i = random.nextInt(digitChars.length());
            ret = digitChars.substring(i, i + 1);
            if (ret.compareTo("0") == 0) { //avoid confusion o/O/0
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("1") == 0) { //avoid confusion 1/l
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("2") == 0) { //avoid confusion 2/Z
                if (ignoreSimilar)
                    continue;
            }
            break;

        }
        return ret;
    }


    /**
     * No special character is treated as similar, so nothing is redrawn.
     */
    private String pickSpecial() {
        int i;
        String ret;
        while (true) {
            i = random.nextInt(specialChars.length());
            ret = specialChars.substring(i, i + 1);
            break;

        }
        return ret;

    }

    /**
     * Only Z and O are redrawn here.
     */
    private String pickUpper() {
        int i;
        String ret;


        while (true) {
            i = random.nextInt(upperChars.length());
            ret = upperChars.substring(i, i + 1);

            if (ret.compareTo("Z") == 0) { //avoid confusion Z/2
                if (ignoreSimilar)
                    continue;
            }
            if (ret.compareTo("O") == 0) { //avoid confusion o/O/0
                if (ignoreSimilar)
                    continue;
            }


            break;

        }
        return ret;
    }

    /**
     * @brief   decrease password length
     */
    public void decrementLength() {
        // 3 is the lower bound, the same floor setLength applies.
        if (length == 3)
            length = 3;
        else
            length--;

    }

    /**
     * @brief   Generate random password according to character input
     * @return  string of random password
     */
    public String generate() {
        // The pool is rebuilt from the flags each call, so flag changes take effect on the next
        // generate.
        StringBuilder sb = new StringBuilder();



        if (useLower) sb.append(lowerChars);
        if (useUpper) sb.append(upperChars);
        if (useDigit) sb.append(digitChars);
        if (useSpecial) sb.append(specialChars);

        String ret = "";
        // With no set checked there is nothing to pick from, so the password is empty.
        if (sb.length() == 0)
            return ret;
        while (true) {
            // The first pass adds exactly one character from each enabled set, in the fixed order
            // lower, upper, digit, special. These lead the password. The remaining positions come
            // from the combined pool.
            if (ret.length() == 0) {
                if (useLower) ret += pickLower();
                if (useUpper) ret += pickUpper();
                if (useDigit) ret += pickDigit();
                if (useSpecial) ret += pickSpecial();
            }
            if (ret.length() >= length)
                break;
            ret += pickChar(sb.toString());

        }
        return ret;

    }

    /**
     * @brief   Get password entropy bits
     * @return  double value of entropy (bits)
     */
    public double entropy() {
        // Entropy is log2(pool size) times length. The pool is the sum of enabled set sizes, less
        // the characters pick methods skip when ignoreSimilar is on.
        StringBuilder sb = new StringBuilder();


        if (useLower) sb.append(lowerChars);
        if (useUpper) sb.append(upperChars);
        if (useDigit) sb.append(digitChars);
        if (useSpecial) sb.append(specialChars);



        double len = sb.toString().length();

        //remove similar characters
        if (useLower) {
            // Removes l and o: 26 becomes 24.
            if(ignoreSimilar)
                len -= 2;
        }
        if (useUpper) {
            // Removes Z and O: 26 becomes 24.
            if(ignoreSimilar)
                len -= 2;
        }
        if (useDigit) {
            // Removes 0, 1 and 2: 10 becomes 7. Special characters have no reduction.
            if(ignoreSimilar)
                len -= 3;
        }


        // Example: lower+upper+digit with ignoreSimilar gives pool 55. log2(55) ≈ 5.78, and at
        // length 8 that is ≈ 46.3 bits, which rates "moderate". With no set enabled, log of 0 is
        // negative infinity, which lands in the first band.
        double entropy_per_pwd = Math.log(len) / Math.log(2);
        return entropy_per_pwd * length;
    }



    /**
     * @brief       password length to string
     * @return      password length in string
     */
    public String lengthText() {
        return "" + length;
    }

    /**
     * @brief       return strength lable according to entropy
     */
    public String strengthLabel(Context c) {
        double entropy = entropy();

        String[] label = new String[5];
        label[0] = c.getString(R.string.very_weak);
        label[1] = c.getString(R.string.weak);
        label[2] = c.getString(R.string.moderate);
        label[3] = c.getString(R.string.strong);
        label[4] = c.getString(R.string.very_strong);

        // Bands in bits: below 28, 28–35, 35–60, 60–128, then 128 and up. Defaults (lowercase
        // only, ignore similar, length 6) give 6·log2(24) ≈ 27.5, so "very weak".
        if (entropy < 28)
            return label[0];
        if (entropy >= 28 && entropy < 35)
            return label[1];
        if (entropy >= 35 && entropy < 60)
            return label[2];
        if (entropy >= 60 && entropy < 128)
            return label[3];
        else
            return label[4];
    }

    /**
     * @brief   increase password length
     */
    public void incrementLength() {
        // No upper bound here, unlike the floor of 3 when decrementing.
        length++;
    }

    /**
     * @brief   return true if ignore similar character
     */
    public boolean isIgnoreSimilar() {
        return ignoreSimilar;
    }

    /**
     * @brief   return true if use lowercase
     */
    public boolean isLower() {
        return useLower;
    }

    /**
     * @brief   return true if use number
     */
    public boolean isDigit() {
        return useDigit;
    }

    public boolean isSpecial() {
        return useSpecial;
    }

    /**
     * @brief   return true if use upper case
     */
    public boolean isUpper() {
        return useUpper;
    }

    /**
     * Values below 3, including zero and negatives, are stored as 3.
     */
    public void setLength(int l) {
        if (l < 3)
            length = 3;
        else
            length = l;
    }
}
