/*
 * Turns arbitrary objects into log text. Streams and readers are read to the end, arrays and
 * collections are joined with ", ", and anything else uses toString. Joining calls back into
 * toText for each element, so nested collections flatten recursively.
 */
package com.naver.linewebtoon.common.debug.log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class LogTextUtil {

    /**
     * The first element is always written, even when blank. Later elements are skipped when blank.
     * For example, ["a", "", "b"] joined with "," gives "a,b", but ["", "a"] gives ",a". A null or
     * empty collection gives "".
     */
    public static <T> String join(final String delim, Collection<T> c){
        if (c == null || c.isEmpty()) {
            return "";
        }
        Iterator<T> itr = c.iterator();
        StringBuilder s = new StringBuilder(toText(itr.next()));
        while (itr.hasNext()) {
            final T e = itr.next();
            if (isNotBlank(e)) {
                s.append(delim).append(toText(e));
            }
        }
        return s.toString();
    }

    public static <T> String join(final String delim, T... elements){
        return join(delim, Arrays.asList(elements));
    }

    public static  String readStream(InputStream in){
    	StringWriter writer = new StringWriter();
		// Decodes the stream as UTF-8 and reads it to the end. Neither the stream nor the reader
		// is closed here.
		copy(new InputStreamReader(in, Charset.forName("utf-8")), writer);
		return writer.toString();
    }

    public static  String readText(Reader reader){
        StringWriter writer = new StringWriter();
        copy(reader, writer);
        return writer.toString();
    }

    public static int copy(Reader input, Writer output) {
        long count = copyLong(input, output);
        if (count > Integer.MAX_VALUE) {
            // -1 signals that more characters were copied than an int can hold. The copy itself
            // still completes.
            return -1;
        }
        return (int) count;
    }


    public static long copyLong(Reader input, Writer output){
    	char[] buffer = new char[4096];
		long count = 0;
		int n = 0;
		try {
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
				count += n;
			}
		} catch (IOException e) {
			// IOException is rethrown unchecked, so toText callers see a RuntimeException rather
			// than a checked one.
			throw new RuntimeException(e);
		}
		return count;
    }

    public static String toText(Object o){
        return toText(o, "");
    }

    public static String toText(Object o, String def){

        String text = def;

        if(null == o) {
            return text;
        }

        // Reading a stream or reader consumes it, so logging the same stream twice yields empty
        // text the second time.
        if(o instanceof InputStream) {
            text =  readStream((InputStream) o);
        }
        else if(o instanceof Reader){
            text = readText((Reader) o);
        }
        else if(o instanceof Object[]){
            text = join(", ", (Object[]) o);
        }
        else if(o instanceof Collection){
            text = join(", ", (Collection) o);
        }
        else {
            text = o.toString();
        }
        return text;
    }


    public static boolean isNotBlank(Object o){
        // Null, empty and whitespace-only text all count as blank.
        return toText(o).trim().length() != 0;
    }

}
