/*
 * Holds constant int arrays grouped under the nested AttrIds class; nothing here reads them, and
 * callers reach each value by its position in an array.
 */
package com.obdarex.qinjian;

public final class ResourceIds {

    /**
     * Each field is a static final reference, but the array contents stay writable, so a store
     * into any element changes what every reader sees.
     */
    public static final class AttrIds {

        /**
         * Every array in this class is in ascending numeric order; an entry's index is its
         * position, so inserting a value shifts every later index.
         */
        public static final int[] styleableA = new int[]{16843003, 16843004, 16843006, 16843009,
            16843051, 16843313, 2130771976, 2130771977};

        /**
         * styleableB holds 27 values; its first is also in styleableF and its last also in
         * styleableUpperO, and editing one copy leaves the other unchanged.
         */
        public static final int[] styleableB = new int[]{2130771969, 2130771975, 2130771978,
            2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
            2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
            2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999,
            2130772000, 2130772001, 2130772213};

        /**
         * styleableC has one value, which also opens styleableX.
         */
        public static final int[] styleableC = new int[]{16842931};

        public static final int[] styleableD = new int[]{16843071};

        /**
         * styleableE is empty, so its length is 0 and any index into it throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] styleableE = new int[0];

        public static final int[] styleableF = new int[]{2130771969, 2130771981, 2130771982,
            2130771986, 2130771988, 2130772002};

        /**
         * styleableG holds 12 consecutive values, 2130772003 through 2130772014.
         */
        public static final int[] styleableG = new int[]{2130772003, 2130772004, 2130772005,
            2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
            2130772013, 2130772014};

        public static final int[] styleableH = new int[]{2130772015};

        public static final int[] styleableI = new int[]{2130772016, 2130772017};

        public static final int[] styleableJ = new int[]{16842994, 2130772018, 2130772019,
            2130772020, 2130772021, 2130772022};

        /**
         * In styleableK, index 0 holds 16842804 and index 1 holds 2130772023, the same value that
         * ends styleableUpperN.
         */
        public static final int[] styleableK = new int[]{16842804, 2130772023};

        public static final int[] styleableL = new int[]{2130772024, 2130772025, 2130772026,
            2130772027, 2130772028};

        public static final int[] styleableM = new int[]{2130772029, 2130772030, 2130772031,
            2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037};

        public static final int[] styleableN = new int[]{2130772038, 2130772039};

        public static final int[] styleableO = new int[]{16843015, 2130772040, 2130772041};

        public static final int[] styleableP = new int[]{2130772042};

        public static final int[] styleableQ = new int[]{2130772043, 2130772044, 2130772045,
            2130772046, 2130772047, 2130772048, 2130772049, 2130772050};

        public static final int[] styleableR = new int[]{2130772051, 2130772052, 2130772053,
            2130772054, 2130772055};

        public static final int[] styleableS = new int[]{2130772056, 2130772057, 2130772058,
            2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064};

        /**
         * styleableT holds 24 consecutive values, 2130772065 through 2130772088.
         */
        public static final int[] styleableT = new int[]{2130772065, 2130772066, 2130772067,
            2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074,
            2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081,
            2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088};

        public static final int[] styleableU = new int[]{16842930, 16843049, 2130772089,
            2130772090, 2130772091, 2130772092, 2130772093, 2130772094};

        public static final int[] styleableV = new int[]{2130772095};

        /**
         * styleableW repeats 2130771985 from styleableB and 16842948 from styleableUpperE.
         */
        public static final int[] styleableW = new int[]{16842927, 16842948, 16843046, 16843047,
            16843048, 2130771985, 2130772096, 2130772097, 2130772098};

        public static final int[] styleableX = new int[]{16842931, 16842996, 16842997, 16843137};

        public static final int[] styleableY = new int[]{16843436, 16843437};

        public static final int[] styleableZ = new int[]{16842766, 16842960, 16843156, 16843230,
            16843231, 16843232};

        /**
         * styleableUpperA has 17 values: 13 smaller ones, then 2130772099 through 2130772102.
         */
        public static final int[] styleableUpperA = new int[]{16842754, 16842766, 16842960, 16843014,
            16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
            16843375, 2130772099, 2130772100, 2130772101, 2130772102};

        public static final int[] styleableUpperB = new int[]{16842926, 16843052, 16843053, 16843054,
            16843055, 16843056, 16843057, 2130772103};

        public static final int[] styleableUpperC = new int[]{16843126, 2130772104};

        public static final int[] styleableUpperD = new int[]{2130772105};

        public static final int[] styleableUpperE = new int[]{16842948, 2130772106, 2130772107,
            2130772108, 2130772109};

        public static final int[] styleableUpperF = new int[]{2130772110, 2130772111, 2130772112,
            2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118};

        public static final int[] styleableUpperG = new int[]{16843037, 2130772119, 2130772120,
            2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127};

        /**
         * styleableUpperH has 17 values, and its 16842970 also appears in styleableUpperQ.
         */
        public static final int[] styleableUpperH = new int[]{16842970, 16843039, 16843296, 16843364,
            2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134,
            2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140};

        public static final int[] styleableUpperI = new int[]{2130772141, 2130772142, 2130772143,
            2130772144, 2130772145, 2130772146, 2130772147};

        public static final int[] styleableUpperJ = new int[]{2130772148};

        /**
         * styleableUpperK shares 16843126 with styleableUpperC and 2130772001 with styleableB and
         * styleableUpperP.
         */
        public static final int[] styleableUpperK = new int[]{16843126, 16843131, 16843362,
            2130772001};

        public static final int[] styleableUpperL = new int[]{2130772149, 2130772150, 2130772151,
            2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158,
            2130772159};

        public static final int[] styleableUpperM = new int[]{16843044, 16843045, 16843074,
            2130772160, 2130772161, 2130772162, 2130772163, 2130772164, 2130772165, 2130772166};

        public static final int[] styleableUpperN = new int[]{16842901, 16842902, 16842903,
            16842904, 2130772023};

        /**
         * styleableUpperO is the largest array, at 108 values: two smaller ones followed by the
         * consecutive run 2130772167 through 2130772272.
         */
        public static final int[] styleableUpperO = new int[]{16842839, 16842926,
            2130772167, 2130772168, 2130772169, 2130772170, 2130772171, 2130772172, 2130772173,
            2130772174, 2130772175, 2130772176, 2130772177, 2130772178, 2130772179, 2130772180,
            2130772181, 2130772182, 2130772183, 2130772184, 2130772185, 2130772186, 2130772187,
            2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193, 2130772194,
            2130772195, 2130772196, 2130772197, 2130772198, 2130772199, 2130772200, 2130772201,
            2130772202, 2130772203, 2130772204, 2130772205, 2130772206, 2130772207, 2130772208,
            2130772209, 2130772210, 2130772211, 2130772212, 2130772213, 2130772214, 2130772215,
            2130772216, 2130772217, 2130772218, 2130772219, 2130772220, 2130772221, 2130772222,
            2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229,
            2130772230, 2130772231, 2130772232, 2130772233, 2130772234, 2130772235, 2130772236,
            2130772237, 2130772238, 2130772239, 2130772240, 2130772241, 2130772242, 2130772243,
            2130772244, 2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250,
            2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257,
            2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264,
            2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271,
            2130772272};

        /**
         * styleableUpperP has 25 values, and eight of them repeat entries from styleableB.
         */
        public static final int[] styleableUpperP = new int[]{16842927, 16843072,
            2130771975, 2130771980, 2130771984, 2130771996, 2130771997, 2130771998, 2130771999,
            2130772001, 2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278,
            2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772284, 2130772285,
            2130772286, 2130772287};

        public static final int[] styleableUpperQ = new int[]{16842752, 16842970,
            2130772288, 2130772289, 2130772290};

        public static final int[] styleableUpperR = new int[]{16842964, 2130772291, 2130772292};

        /**
         * styleableUpperS shares 16842960 with styleableZ and styleableUpperA, and 16842994 with
         * styleableJ.
         */
        public static final int[] styleableUpperS = new int[]{16842960, 16842994, 16842995};

        /**
         * styleableUpperT, the last array, holds 11 consecutive values, 2130772293 through
         * 2130772303.
         */
        public static final int[] styleableUpperT = new int[]{2130772293, 2130772294, 2130772295,
            2130772296, 2130772297, 2130772298, 2130772299, 2130772300, 2130772301, 2130772302,
            2130772303};
    }

}
