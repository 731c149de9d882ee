/*
 * Runs the system ping command for a host a given number of times and reports the outcome as log
 * units. run builds the command line and calls ping, which waits for the process to exit and
 * writes a failure unit when the exit status is not zero. It then reads the command's standard
 * output and writes it as a second unit whenever any was printed. Both units reuse the caller's
 * RealtimeLog, replacing its content each time, and go through LogQueue.write.
 */
package com.obdarex.voip.sdk.log.report;

import com.obdarex.voip.sdk.common.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetPing implements Runnable
{
    private String url;
    private int times;
    /**
     * Kept in a field so that the finally block can destroy the process on every path.
     */
    private Process process;
    private RealtimeLog realtimeLog;
    private String serviceType;
    private String logType;

    public NetPing(String url, int times, RealtimeLog realtimeLog, String serviceType, String logType)
    {
        this.url = url;
        this.times = times;
        this.realtimeLog = realtimeLog;
        this.serviceType = serviceType;
        this.logType = logType;
    }

    private void ping(String command)
    {
        BufferedReader bufferedReader = null;
        try
        {
            Log.d("xiaoming", "xiaoming ping:" + command);
            process = Runtime.getRuntime().exec(command);

            // Blocks this pool thread until ping exits.
            int status = process.waitFor();
            if (status == 0)
            {
                Log.d("xiaoming", "xiaoming ping success");
            } else
            {
                Log.d("xiaoming", "xiaoming ping failed");

                // Overwrites the content of the caller's RealtimeLog, so that object keeps
                // whichever content was set last here.
                realtimeLog.setContent("ping " + url + " failed");
                LogUnit logUnit = new LogUnit(realtimeLog.toString(), serviceType, logType);
                LogQueue.getInstance().write(logUnit);
            }

            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 8192);
            String lineStr;
            StringBuilder stringBuilder = new StringBuilder(100);
            while (true)
            {
                lineStr = bufferedReader.readLine();
                if (lineStr == null)
                    break;
                // Non-blank lines are joined with no separator between them.
                if (!lineStr.trim().isEmpty())
                {
                    stringBuilder.append(lineStr);
                }
            }

            Log.d("xiaoming", "xiaoming ping error null");
            bufferedReader.close();
            process.destroy();

            if (stringBuilder.length() > 0)
            {
                realtimeLog.setContent(stringBuilder.toString());
                LogUnit logUnit = new LogUnit(realtimeLog.toString(), serviceType, logType);
                LogQueue.getInstance().write(logUnit);
                stringBuilder.setLength(0);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
            // Restores the interrupt flag, which catching the exception cleared.
            Thread.currentThread().interrupt();
        } finally
        {
            if (bufferedReader != null)
            {
                try
                {
                    bufferedReader.close();
                } catch (IOException ignored)
                {
                }
            }
            if (process != null)
            {
                process.destroy();
            }
        }
    }

    @Override
    public void run()
    {
        // With times 1 the command is ping -w 200 -c 1 followed by the host; a count of zero or
        // below runs nothing.
        if (times > 0)
        {
            // -w 超时时间
            // -c 次数
            // 域名
            StringBuilder pingCmd = new StringBuilder("ping -w 200 -c ");
            pingCmd.append(times).append(" ").append(url);

            ping(pingCmd.toString());
            pingCmd.setLength(0);
        }
    }
}
