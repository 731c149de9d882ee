/*
 * Maps an action type code to a chunk count, using the voice timing arguments to choose between 2
 * and 6 for types 1 and 2.
 */
package com.obdarex.qinjian.util;

public class ChunkCounter {
    public static int getChunkCount(int actionType, int voicePrepare, int voicePause,int soundLogId) {

        // Action types not listed in the switch keep this default of 2.
        int count = 2;

        switch (actionType) {
            case 1:
                count = 2;
                // Types 1 and 2 give the same result: with soundLogId 20, voicePrepare 5 and
                // voicePause 10, 20 - 5 - 4 = 11 > 10 gives 6, while voicePause 11 or more gives
                // 2.
                if (soundLogId - voicePrepare - 4 > voicePause) {
                    count = 6;
                }
                break;
            case 2:
                count = 6;
                if (soundLogId - voicePrepare - 4 <= voicePause) {
                    count = 2;
                }
                break;
            case 8:
            case 16:
                count = 2;
                break;
            case 4:
                count = 1;
                break;
            case 9998:
                count =3;
                break;
            case 9999:
                count =3;
                break;
        }

        return count;
    }
}
