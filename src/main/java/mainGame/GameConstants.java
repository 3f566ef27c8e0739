/*
 * Declares byte compile-time constants grouped by the number after C, where the number after the
 * underscore always equals the stored value. C2 to C50, C52 and C53 each run 0 to 4, C1 runs 0 to
 * 3, C51 holds only 0, and C54 runs 5 to 21. Because the same values repeat across groups, a value
 * alone does not say which group it came from, so code reading one of these bytes must already
 * know its group. There are no methods and no mutable state, so no call order applies.
 */
package mainGame;

/**
 * Package-private, so only code in mainGame can name these fields. Each field is static final with
 * a constant initializer, which makes it a compile-time constant that javac copies into every
 * class using it. A changed value therefore reaches only the callers that are recompiled as well.
 */
class GameConstants {
    /**
     * Group C1 stops at 3 and has no C1_4, unlike the groups after it, so a value of 4 has no C1
     * name.
     */
    static final byte C1_0 = 0;
    static final byte C1_1 = 1;
    static final byte C1_2 = 2;
    static final byte C1_3 = 3;
    /**
     * From C2 on, each group repeats the values 0 to 4, so C2_3 and C17_3 are both 3 and compare
     * equal. A switch whose labels mix groups, such as case C2_3 and case C17_3, would not
     * compile, because Java rejects duplicate case labels.
     */
    static final byte C2_0 = 0;
    static final byte C2_1 = 1;
    static final byte C2_2 = 2;
    static final byte C2_3 = 3;
    static final byte C2_4 = 4;
    static final byte C3_0 = 0;
    static final byte C3_1 = 1;
    static final byte C3_2 = 2;
    static final byte C3_3 = 3;
    static final byte C3_4 = 4;
    static final byte C4_0 = 0;
    static final byte C4_1 = 1;
    static final byte C4_2 = 2;
    static final byte C4_3 = 3;
    static final byte C4_4 = 4;
    static final byte C5_0 = 0;
    static final byte C5_1 = 1;
    static final byte C5_2 = 2;
    static final byte C5_3 = 3;
    static final byte C5_4 = 4;
    static final byte C6_0 = 0;
    static final byte C6_1 = 1;
    static final byte C6_2 = 2;
    static final byte C6_3 = 3;
    static final byte C6_4 = 4;
    static final byte C7_0 = 0;
    static final byte C7_1 = 1;
    static final byte C7_2 = 2;
    static final byte C7_3 = 3;
    static final byte C7_4 = 4;
    static final byte C8_0 = 0;
    static final byte C8_1 = 1;
    static final byte C8_2 = 2;
    static final byte C8_3 = 3;
    static final byte C8_4 = 4;
    static final byte C9_0 = 0;
    static final byte C9_1 = 1;
    static final byte C9_2 = 2;
    static final byte C9_3 = 3;
    static final byte C9_4 = 4;
    static final byte C10_0 = 0;
    static final byte C10_1 = 1;
    static final byte C10_2 = 2;
    static final byte C10_3 = 3;
    static final byte C10_4 = 4;
    static final byte C11_0 = 0;
    static final byte C11_1 = 1;
    static final byte C11_2 = 2;
    static final byte C11_3 = 3;
    static final byte C11_4 = 4;
    static final byte C12_0 = 0;
    static final byte C12_1 = 1;
    static final byte C12_2 = 2;
    static final byte C12_3 = 3;
    static final byte C12_4 = 4;
    static final byte C13_0 = 0;
    static final byte C13_1 = 1;
    static final byte C13_2 = 2;
    static final byte C13_3 = 3;
    static final byte C13_4 = 4;
    static final byte C14_0 = 0;
    static final byte C14_1 = 1;
    static final byte C14_2 = 2;
    static final byte C14_3 = 3;
    static final byte C14_4 = 4;
    static final byte C15_0 = 0;
    static final byte C15_1 = 1;
    static final byte C15_2 = 2;
    static final byte C15_3 = 3;
    static final byte C15_4 = 4;
    static final byte C16_0 = 0;
    static final byte C16_1 = 1;
    static final byte C16_2 = 2;
    static final byte C16_3 = 3;
    static final byte C16_4 = 4;
    static final byte C17_0 = 0;
    static final byte C17_1 = 1;
    static final byte C17_2 = 2;
    static final byte C17_3 = 3;
    static final byte C17_4 = 4;
    static final byte C18_0 = 0;
    static final byte C18_1 = 1;
    static final byte C18_2 = 2;
    static final byte C18_3 = 3;
    static final byte C18_4 = 4;
    static final byte C19_0 = 0;
    static final byte C19_1 = 1;
    static final byte C19_2 = 2;
    static final byte C19_3 = 3;
    static final byte C19_4 = 4;
    static final byte C20_0 = 0;
    static final byte C20_1 = 1;
    static final byte C20_2 = 2;
    static final byte C20_3 = 3;
    static final byte C20_4 = 4;
    static final byte C21_0 = 0;
    static final byte C21_1 = 1;
    static final byte C21_2 = 2;
    static final byte C21_3 = 3;
    static final byte C21_4 = 4;
    static final byte C22_0 = 0;
    static final byte C22_1 = 1;
    static final byte C22_2 = 2;
    static final byte C22_3 = 3;
    static final byte C22_4 = 4;
    static final byte C23_0 = 0;
    static final byte C23_1 = 1;
    static final byte C23_2 = 2;
    static final byte C23_3 = 3;
    static final byte C23_4 = 4;
    static final byte C24_0 = 0;
    static final byte C24_1 = 1;
    static final byte C24_2 = 2;
    static final byte C24_3 = 3;
    static final byte C24_4 = 4;
    static final byte C25_0 = 0;
    static final byte C25_1 = 1;
    static final byte C25_2 = 2;
    static final byte C25_3 = 3;
    static final byte C25_4 = 4;
    static final byte C26_0 = 0;
    static final byte C26_1 = 1;
    static final byte C26_2 = 2;
    static final byte C26_3 = 3;
    static final byte C26_4 = 4;
    static final byte C27_0 = 0;
    static final byte C27_1 = 1;
    static final byte C27_2 = 2;
    static final byte C27_3 = 3;
    static final byte C27_4 = 4;
    static final byte C28_0 = 0;
    static final byte C28_1 = 1;
    static final byte C28_2 = 2;
    static final byte C28_3 = 3;
    static final byte C28_4 = 4;
    static final byte C29_0 = 0;
    static final byte C29_1 = 1;
    static final byte C29_2 = 2;
    static final byte C29_3 = 3;
    static final byte C29_4 = 4;
    /**
     * The suffix after the underscore equals the initializer in every group, so a constant's value
     * can be read from its name alone; that holds only while added constants keep the same
     * pattern.
     */
    static final byte C30_0 = 0;
    static final byte C30_1 = 1;
    static final byte C30_2 = 2;
    static final byte C30_3 = 3;
    static final byte C30_4 = 4;
    static final byte C31_0 = 0;
    static final byte C31_1 = 1;
    static final byte C31_2 = 2;
    static final byte C31_3 = 3;
    static final byte C31_4 = 4;
    static final byte C32_0 = 0;
    static final byte C32_1 = 1;
    static final byte C32_2 = 2;
    static final byte C32_3 = 3;
    static final byte C32_4 = 4;
    static final byte C33_0 = 0;
    static final byte C33_1 = 1;
    static final byte C33_2 = 2;
    static final byte C33_3 = 3;
    static final byte C33_4 = 4;
    static final byte C34_0 = 0;
    static final byte C34_1 = 1;
    static final byte C34_2 = 2;
    static final byte C34_3 = 3;
    static final byte C34_4 = 4;
    static final byte C35_0 = 0;
    static final byte C35_1 = 1;
    static final byte C35_2 = 2;
    static final byte C35_3 = 3;
    static final byte C35_4 = 4;
    static final byte C36_0 = 0;
    static final byte C36_1 = 1;
    static final byte C36_2 = 2;
    static final byte C36_3 = 3;
    static final byte C36_4 = 4;
    static final byte C37_0 = 0;
    static final byte C37_1 = 1;
    static final byte C37_2 = 2;
    static final byte C37_3 = 3;
    static final byte C37_4 = 4;
    static final byte C38_0 = 0;
    static final byte C38_1 = 1;
    static final byte C38_2 = 2;
    static final byte C38_3 = 3;
    static final byte C38_4 = 4;
    static final byte C39_0 = 0;
    static final byte C39_1 = 1;
    static final byte C39_2 = 2;
    static final byte C39_3 = 3;
    static final byte C39_4 = 4;
    static final byte C40_0 = 0;
    static final byte C40_1 = 1;
    static final byte C40_2 = 2;
    static final byte C40_3 = 3;
    static final byte C40_4 = 4;
    static final byte C41_0 = 0;
    static final byte C41_1 = 1;
    static final byte C41_2 = 2;
    static final byte C41_3 = 3;
    static final byte C41_4 = 4;
    static final byte C42_0 = 0;
    static final byte C42_1 = 1;
    static final byte C42_2 = 2;
    static final byte C42_3 = 3;
    static final byte C42_4 = 4;
    static final byte C43_0 = 0;
    static final byte C43_1 = 1;
    static final byte C43_2 = 2;
    static final byte C43_3 = 3;
    static final byte C43_4 = 4;
    static final byte C44_0 = 0;
    static final byte C44_1 = 1;
    static final byte C44_2 = 2;
    static final byte C44_3 = 3;
    static final byte C44_4 = 4;
    static final byte C45_0 = 0;
    static final byte C45_1 = 1;
    static final byte C45_2 = 2;
    static final byte C45_3 = 3;
    static final byte C45_4 = 4;
    static final byte C46_0 = 0;
    static final byte C46_1 = 1;
    static final byte C46_2 = 2;
    static final byte C46_3 = 3;
    static final byte C46_4 = 4;
    static final byte C47_0 = 0;
    static final byte C47_1 = 1;
    static final byte C47_2 = 2;
    static final byte C47_3 = 3;
    static final byte C47_4 = 4;
    static final byte C48_0 = 0;
    static final byte C48_1 = 1;
    static final byte C48_2 = 2;
    static final byte C48_3 = 3;
    static final byte C48_4 = 4;
    static final byte C49_0 = 0;
    static final byte C49_1 = 1;
    static final byte C49_2 = 2;
    static final byte C49_3 = 3;
    static final byte C49_4 = 4;
    static final byte C50_0 = 0;
    static final byte C50_1 = 1;
    static final byte C50_2 = 2;
    static final byte C50_3 = 3;
    static final byte C50_4 = 4;
    /**
     * C51 has only the value 0, with no C51_1 to C51_4, making it the single short group between
     * C50 and C52.
     */
    static final byte C51_0 = 0;
    /**
     * C52 and C53 return to the usual run of 0 to 4.
     */
    static final byte C52_0 = 0;
    static final byte C52_1 = 1;
    static final byte C52_2 = 2;
    static final byte C52_3 = 3;
    static final byte C52_4 = 4;
    static final byte C53_0 = 0;
    static final byte C53_1 = 1;
    static final byte C53_2 = 2;
    static final byte C53_3 = 3;
    static final byte C53_4 = 4;
    /**
     * C54 does not start at 0: its members run without a gap from 5 to 21, seventeen constants in
     * all, so a byte below 5 has no C54 name.
     */
    static final byte C54_5 = 5;
    static final byte C54_6 = 6;
    static final byte C54_7 = 7;
    static final byte C54_8 = 8;
    static final byte C54_9 = 9;
    static final byte C54_10 = 10;
    static final byte C54_11 = 11;
    static final byte C54_12 = 12;
    static final byte C54_13 = 13;
    static final byte C54_14 = 14;
    static final byte C54_15 = 15;
    static final byte C54_16 = 16;
    static final byte C54_17 = 17;
    static final byte C54_18 = 18;
    static final byte C54_19 = 19;
    static final byte C54_20 = 20;
    /**
     * 21 is the largest value in the class and lies well inside the byte range of -128 to 127, so
     * every constant fits a byte field or byte array without a cast and cannot wrap.
     */
    static final byte C54_21 = 21;

    /**
     * Empty package-private constructor; all fields are static, so an instance carries no state of
     * its own.
     */
    GameConstants() {
    }
}
