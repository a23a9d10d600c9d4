/*
 * Implements a one-message handshake through the file named name_, with both sides polling in 200
 * ms slots. unwait waits until the file is gone, then writes a line into it. fwait waits until the
 * file exists and returns its first line. fwait neither deletes nor empties the file, so clear
 * must run before another unwait can write.
 */
package laser.littlejil.analysis.translation.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;

import org.eclipse.core.runtime.IProgressMonitor;

public class FileLock
{

    public static final String TIMEOUT = "TIMEOUT";

    public static final String CANCELLED = "CANCELLED";

    private String name_;

    private int TIME_SLOT = 200;

    public FileLock(String name)
    {
        name_ = name;
    }

    public void clear()
    {
        File f = new File(name_);
        if (f.exists())
            f.delete();
    }

    public String fwait(IProgressMonitor monitor)
    {
        return fwait(3000, monitor);
    }

    public String fwait(int timeout, IProgressMonitor monitor)
    {
        File f = null;
        int c = 0;
        for (;;)
        {
            try
            {
                Thread.sleep(TIME_SLOT);
            }
            catch (InterruptedException e)
            {
                break;
            }
            c++;
            // Elapsed time is counted as slots slept, and -1 disables the limit. With 3000, slot
            // 15 gives exactly 3000, which is not over, so TIMEOUT comes after the 16th sleep at
            // 3200 ms.
            if (c * TIME_SLOT > timeout && timeout != -1)
            {
                return TIMEOUT;
            }
            if (monitor != null && monitor.isCanceled())
                return CANCELLED;
            f = new File(name_);
            if (f.exists())
                break;
        }
        // This point is reached when the file appears or on an interrupt. If the file is then
        // absent or unreadable, the exception is swallowed and null is returned, as it also is for
        // an empty file.
        try
        {
            BufferedReader br = new BufferedReader(new FileReader(f));
            String ret = br.readLine();
            br.close();
            return ret;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * Waits with no timeout until the previous message has been cleared. An interrupt stops waiting
     * without writing. Write failures are ignored.
     */
    public void unwait(String msg)
    {
        File f = null;
        for (;;)
        {
            try
            {
                Thread.sleep(TIME_SLOT);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return;
            }
            f = new File(name_);
            if (!f.exists())
                break;
        }
        try
        {
            PrintWriter br = new PrintWriter(f);
            br.println(msg);
            br.close();
        }
        catch (Exception e)
        {
        }
    }
}
