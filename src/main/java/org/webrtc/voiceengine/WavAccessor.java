/*
 * Reads and writes canonical 44-byte PCM WAV headers, with every multi-byte field little-endian.
 * For reading, OpenWav parses the header and leaves the stream at the start of the data chunk, so
 * the read overloads can pull sample bytes in pieces. read(String) instead loads the whole data
 * chunk into Data and closes the file. For writing, createWav writes a header with zero sizes,
 * savePcm appends PCM bytes and counts samples, and CloseOutWav closes the stream and rewrites the
 * header in place with the final sizes. All these paths share the header fields, so one instance
 * describes whichever file was last opened or created.
 */
package org.webrtc.voiceengine;

import android.util.Log;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Not synchronized; reading and writing on one instance share the header fields, so a header read
 * by OpenWav is overwritten by setPcmHead during createWav.
 */
public class WavAccessor
{
    final private static String TAG = "WavAccessor";
    /**
     * Whole data chunk, filled by read(String) and written out by save; OpenWav and CloseInWav set
     * it to null.
     */
    public byte[] Data;
    /**
     * RIFF size, counting the bytes after the size field, which is 36 plus the data size for the
     * 44-byte layout written here.
     */
    private long WavChunkSize;
    private int WavFormat;
    private long WavSubChunk1Size;
    private long WavChannels;
    private long WavSampleRate;
    private long WavByteRate;
    private int WavBlockAlign;
    /**
     * Starts at 16 so savePcm's sample count works; setPcmHead sets it to 16 again, while reading
     * a header replaces it with the file's value.
     */
    private int WavBitsPerSample = 16;
    private long WavDataSize;
    /**
     * Number of 16-bit sample values appended by savePcm since createWav; CloseOutWav turns it
     * into the data size.
     */
    private long WavSampleNumb = 0;
    /**
     * Reset to 0 by read(String); no other method here moves it.
     */
    public int WavPos = 0;
    /**
     * After OpenWav this stream sits at the first data byte, where the read overloads continue.
     */
    private DataInputStream inFile = null;
    /**
     * Created by createWav and fed by savePcm; CloseOutWav closes it before patching the header.
     */
    private DataOutputStream outFile = null;
    private String inFilePath = new String("");
    private String outFilePath = new String("");
    public long getSampleRate()
    {
        return WavSampleRate;
    }

    public String getInFilePath() {
        return inFilePath;
    }

    public void setInFilePath(String inFilePath) {
        this.inFilePath = inFilePath;
    }

    public String getOutFilePath() {
        return outFilePath;
    }

    public void setOutFilePath(String outFilePath) {
        this.outFilePath = outFilePath;
    }

    //获取文件大小（为data的大小）
    public long getWavSize()
    {
        return WavDataSize;
    }

    /**
     * Used on failure paths so that a close error cannot replace the method's result; a null
     * stream is skipped.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Parses the header and keeps the stream open at the data start; call the read overloads next
     * and CloseInWav when done. Returns false on any exception after closing the stream.
     */
    public Boolean OpenWav(String strFileName) {
        this.inFilePath = strFileName;
        Data = null;
        byte[] ck = new byte[4];
        byte[] cc = new byte[2];
        try {
            // Releases a stream left by an earlier OpenWav before a new file is opened.
            closeQuietly(inFile);
            inFile = new DataInputStream(new FileInputStream(inFilePath));

            String str;
            //RIFF;
            str = "";
            // Steps past the four tag bytes; the collected str is not used afterwards.
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();

            inFile.read(ck);
            // Little-endian unsigned, e.g. 24 00 00 00 gives 36.
            WavChunkSize = byteArrayToLong(ck);
            //WAVE;
            str = "";
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            //fmt;
            str = "";
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();

            // Fields are read in the fixed 44-byte order, so the data tag is expected right after
            // 16 fmt bytes.
            inFile.read(ck);
            WavSubChunk1Size = byteArrayToLong(ck);

            inFile.read(cc);
            WavFormat = byteArrayToInt(cc);

            inFile.read(cc);
            WavChannels = byteArrayToInt(cc);

            inFile.read(ck);
            // For example, 80 3E 00 00 gives 16000.
            WavSampleRate = byteArrayToLong(ck);

            inFile.read(ck);
            WavByteRate = byteArrayToLong(ck);

            inFile.read(cc);
            WavBlockAlign = byteArrayToInt(cc);

            inFile.read(cc);
            WavBitsPerSample = byteArrayToInt(cc);

            //data;
            str = "";
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();

            inFile.read(ck);
            WavDataSize = byteArrayToLong(ck);

        } catch (Exception ex) {
            closeQuietly(inFile);
            return false;
        }
        return true;
    }

    //读取data字节数据（16位PCM 2字节 或 32位PCM 4字节）
    public int read(ByteBuffer byteBuffer, int iSize)
    {
        byte[] b = new byte[iSize];
        try {
            // The stream may return fewer than iSize bytes; only those i bytes are copied.
            int i = inFile.read(b, 0, iSize);
            // clear resets the position to 0, so after put the buffer holds only this call's bytes
            // and its position equals i.
            byteBuffer.clear();
            byteBuffer.put(b, 0, i);
            Log.e(TAG,"Read " + i + "bytes to byteBuffer！");
            return i;
        } catch (Exception ex) {
            Log.e(TAG,"Read file failed:" + ex.getMessage());
            return -1;
        }
    }

    /**
     * Fills b from the current stream position; it reports only whether an exception occurred, not
     * how many bytes arrived.
     */
    public boolean read(byte[] b, int iSize)
    {
        try {
            inFile.read(b, 0, iSize);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Also drops Data loaded by read(String).
     */
    public boolean CloseInWav()
    {
        try {
            inFile.close();
            Data = null;
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Second step of writing. After the stream is closed, the file is reopened for random access
     * and its 44 header bytes are overwritten with real sizes, leaving the samples after them
     * untouched. The passed rate and channels replace the ones createWav used.
     */
    public boolean CloseOutWav(long iSampleRate, long iChannels)
    {
        try {
            outFile.flush();
            outFile.close();
            RandomAccessFile out = new RandomAccessFile(outFilePath, "rw");
            //设置PCM头信息
            setPcmHead(iSampleRate, iChannels);
            // For example, 16000 samples give 16000 * 16 / 8 = 32000 data bytes and a RIFF size of
            // 32036.
            WavDataSize = WavSampleNumb * WavBitsPerSample / 8;
            WavChunkSize = 36 + WavDataSize;
            //回到文件开头重写wav头
            out.seek(0);
            Log.e(TAG,"Write " + WavDataSize + "bytes to " + outFilePath + "!");

            out.writeBytes("RIFF");
            // The int cast keeps the low 32 bits and intToByteArray writes them little-endian, so
            // unsigned sizes up to 4 GiB - 1 keep their bytes.
            out.write(intToByteArray((int) WavChunkSize), 0, 4);
            out.writeBytes("WAVE");
            out.writeBytes("fmt ");
            out.write(intToByteArray((int) WavSubChunk1Size), 0, 4);
            out.write(shortToByteArray((short) WavFormat), 0, 2);
            out.write(shortToByteArray((short) WavChannels), 0, 2);
            out.write(intToByteArray((int) WavSampleRate), 0, 4);
            out.write(intToByteArray((int) WavByteRate), 0, 4);
            out.write(shortToByteArray((short) WavBlockAlign), 0, 2);
            out.write(shortToByteArray((short) WavBitsPerSample), 0, 2);
            out.writeBytes("data");
            out.write(intToByteArray((int) WavDataSize), 0, 4);
            out.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    //读取wav文件
    public Boolean read(String strFileName) {
        // Walks the header the same way as OpenWav, then loads the whole data chunk into Data and
        // closes the file.
        this.inFilePath = strFileName;
        Data = null;
        byte[] ck = new byte[4];
        byte[] cc = new byte[2];
        try {
            inFile = new DataInputStream(new FileInputStream(inFilePath));

            String str;
            //RIFF;
            str = "";
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();

            inFile.read(ck);
            WavChunkSize = byteArrayToLong(ck);
            //WAVE;
            str = "";
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            //fmt;
            str = "";
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();

            inFile.read(ck);
            WavSubChunk1Size = byteArrayToLong(ck);

            inFile.read(cc);
            WavFormat = byteArrayToInt(cc);

            inFile.read(cc);
            WavChannels = byteArrayToInt(cc);

            inFile.read(ck);
            WavSampleRate = byteArrayToLong(ck);

            inFile.read(ck);
            WavByteRate = byteArrayToLong(ck);

            inFile.read(cc);
            WavBlockAlign = byteArrayToInt(cc);

            inFile.read(cc);
            WavBitsPerSample = byteArrayToInt(cc);

            //data;
            str = "";
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();
            str = str + (char) inFile.readByte();

            inFile.read(ck);
            WavDataSize = byteArrayToLong(ck);
            // The array size comes from the header, e.g. 32000 bytes for one second of 16 kHz mono
            // 16-bit audio; a single read call fills it.
            Data = new byte[(int) WavDataSize];
            inFile.read(Data);
            WavPos = 0;
            inFile.close();

        } catch (Exception ex) {
            closeQuietly(inFile);
            return false;
        }
        return true;
    }

    /**
     * Fixes 16-bit PCM (format 1, fmt size 16) and derives the rest: at 16000 Hz mono the byte
     * rate is 16000 * 1 * 16 / 8 = 32000 and the block align is 1 * 16 / 8 = 2.
     */
    public void setPcmHead(long iSampleRate, long iChannels)
    {
        WavSubChunk1Size = 16;
        WavFormat = 0x0001;
        WavChannels = iChannels;
        WavSampleRate = iSampleRate;
        WavBitsPerSample = 16;
        WavByteRate = WavSampleRate * WavChannels * WavBitsPerSample / 8;
        WavBlockAlign = (int) (WavChannels * WavBitsPerSample / 8);
        // Depends on WavSampleNumb, which is 0 right after createWav, so the first header carries
        // a zero data size and a RIFF size of 36.
        WavDataSize = WavSampleNumb * WavBitsPerSample / 8;
        WavChunkSize = 36 + WavDataSize;
    }

    //创建一个pcm数据的wav文件
    public boolean createWav(String strFileName) {
        outFilePath = strFileName;
        // Restarts the sample count so that CloseOutWav measures only this file.
        WavSampleNumb = 0;
        boolean ret = true;
        try {
            // FileOutputStream truncates any existing file at this path.
            outFile = new DataOutputStream(new FileOutputStream(outFilePath));
            //设置PCM头信息
            setPcmHead(16000, 1);
            //写入wav头
                    outFile.writeBytes("RIFF");
                    // These fields are as set by setPcmHead(16000, 1); CloseOutWav later
                    // overwrites them with the real rate, channels and sizes.
                    outFile.write(intToByteArray((int) WavChunkSize), 0, 4);
                    outFile.writeBytes("WAVE");
                    outFile.writeBytes("fmt ");
                    outFile.write(intToByteArray((int) WavSubChunk1Size), 0, 4);
                    outFile.write(shortToByteArray((short) WavFormat), 0, 2);
                    outFile.write(shortToByteArray((short) WavChannels), 0, 2);
                    outFile.write(intToByteArray((int) WavSampleRate), 0, 4);
                    outFile.write(intToByteArray((int) WavByteRate), 0, 4);
                    outFile.write(shortToByteArray((short) WavBlockAlign), 0, 2);
                    outFile.write(shortToByteArray((short) WavBitsPerSample), 0, 2);
                    outFile.writeBytes("data");
                    outFile.write(intToByteArray((int) WavDataSize), 0, 4);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            ret= false;
        }
        return ret;
    }

    public boolean savePcm(byte[] pcmByteData)
    {
        boolean ret ;
        try {
            outFile.write(pcmByteData);
            // Counts sample values from bytes: 320 bytes at 16 bits give 320 * 8 / 16 = 160, and
            // the sum over all calls sets the final data size.
            WavSampleNumb += pcmByteData.length * 8 / WavBitsPerSample;
            ret = true;
        } catch (Exception ex2) {
            System.out.println(ex2.getMessage());
            ret = false;
        }
        return ret;
    }

    //保存文件，包含wav文件信息
    public boolean save() {
        // Writes the stored header fields followed by Data in one pass, so the sizes must already
        // match Data, as they do after read(String).
        boolean ret = true;
        // This local stream shadows the field, so saving leaves any output opened by createWav
        // alone.
        DataOutputStream outFile = null;
        try {
            outFile = new DataOutputStream(new FileOutputStream(outFilePath));

            outFile.writeBytes("RIFF");
            outFile.write(intToByteArray((int) WavChunkSize), 0, 4);
            outFile.writeBytes("WAVE");
            outFile.writeBytes("fmt ");
            outFile.write(intToByteArray((int) WavSubChunk1Size), 0, 4);
            outFile.write(shortToByteArray((short) WavFormat), 0, 2);
            outFile.write(shortToByteArray((short) WavChannels), 0, 2);
            outFile.write(intToByteArray((int) WavSampleRate), 0, 4);
            outFile.write(intToByteArray((int) WavByteRate), 0, 4);
            outFile.write(shortToByteArray((short) WavBlockAlign), 0, 2);
            outFile.write(shortToByteArray((short) WavBitsPerSample), 0, 2);
            outFile.writeBytes("data");
            outFile.write(intToByteArray((int) WavDataSize), 0, 4);
            outFile.write(Data);
            outFile.close();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            ret = false;
            closeQuietly(outFile);
        }
        return ret;
    }

    /**
     * Reports the fields as the last open, read or create left them.
     */
    public String getSummary() {
        String summary = "Format: " + WavFormat + " Channels: " + WavChannels + " SampleRate: " + WavSampleRate + " ByteRate: " + WavByteRate + " BlockAlign: " + WavBlockAlign + "BitsPerSample: " + WavBitsPerSample + "DataSize: " + WavDataSize;
        return summary;
    }

    /**
     * Two little-endian bytes as an unsigned value from 0 to 65535. The shifted high byte is
     * masked to 0xff00, so its sign does not spread: 01 00 gives 1 and FF FF gives 65535.
     */
    public static int byteArrayToInt(byte[] data) {
        int s;
        s = data[0] & 0xff | (data[1] << 8 & 0xff00);
        return s;
    }

    //小端序4字节转为无符号长整型
    public static long byteArrayToLong(byte[] data) {
        // Unsigned 32-bit value held in a long; each byte is masked to 0 to 255 before its shift,
        // e.g. 80 3E 00 00 gives 0x3E80 = 16000.
        long s = 0;
        byte[] ps = new byte[4];
        int temp1 = 0;
        int temp2 = 0;
        int temp3 = 0;
        long out;
        // Copies only the first four bytes of data.
        for (int i = 0; i < 4; i++) {
            ps[temp1] = data[i];
            temp1++;
        }
        // Four passes: i steps 0, 8, 16, 24 while temp3 supplies the byte index for the shift.
        for (int i = 0; i < 32; i = i + 8) {
            out = (ps[temp2] & 0xff);
            long temp = out << (8 * temp3);
            s = s | temp;
            temp3++;
            temp2++;
        }
        return s;
    }


    /**
     * Low byte first, e.g. 16000 becomes 80 3E 00 00.
     */
    private static byte[] intToByteArray(int iSource) {
        byte[] bLocalArr = new byte[4];

        bLocalArr[0] = (byte) (iSource & 255);
        bLocalArr[1] = (byte) (iSource >> 8 & 255);
        bLocalArr[2] = (byte) (iSource >> 16 & 255);
        bLocalArr[3] = (byte) (iSource >> 24 & 255);
        return bLocalArr;
    }

    //小端序
    public static byte[] shortToByteArray(short s) {
        // The short widens with its sign, but the 0xff mask keeps one byte per slot, so 16 becomes
        // 10 00 and -1 becomes FF FF.
        byte[] targets = new byte[2];
        for (int i = 0; i < 2; i++) {
            int offset = i * 8;
            targets[i] = (byte) ((s >>> offset) & 0xff);
        }
        return targets;
    }
}
