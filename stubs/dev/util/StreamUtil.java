// Stand-in for the outside library class dev.util.StreamUtil: reads a stream into bytes.
package dev.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil
{
    /**
     * Reads to the end of the stream and leaves it open.
     */
    public static byte[] readB( InputStream anInputStream )
        throws IOException
    {
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        byte[] lBuffer = new byte[4096];
        for( int lRead = anInputStream.read( lBuffer ); lRead != -1; lRead = anInputStream.read( lBuffer ) )
        {
            lOut.write( lBuffer, 0, lRead );
        }
        return lOut.toByteArray();
    }
}
