/*
 * Collects everything written through the JSP writer API into one in-memory StringBuilder, so
 * rendered output can be read back as a string with toString instead of being sent to a client.
 * Each print overload appends the value's StringBuilder form, each println is print followed by
 * newLine, and clearing, flushing and closing leave the collected text untouched.
 */
package cn.o.common.web;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

public class CachedJspWriter extends JspWriter {

	/**
	 * Holds all text written so far; nothing here ever empties it, so toString returns everything
	 * the writer has received.
	 */
	private StringBuilder builder;

	public CachedJspWriter() {
		// Buffer size 0 and autoFlush true only fill JspWriter's own fields; the builder does the
		// actual buffering.
		super(0, true);
		this.builder = new StringBuilder();
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		this.builder.append(cbuf, off, len);
	}

	@Override
	public void newLine() throws IOException {
		// Line ends are always CRLF, whatever the platform line separator is.
		builder.append("\r\n");
	}

	@Override
	public void print(boolean b) throws IOException {
		builder.append(b);
	}

	@Override
	public void print(char c) throws IOException {
		builder.append(c);
	}

	@Override
	public void print(int i) throws IOException {
		builder.append(i);
	}

	@Override
	public void print(long l) throws IOException {
		builder.append(l);
	}

	@Override
	public void print(float f) throws IOException {
		builder.append(f);
	}

	@Override
	public void print(double d) throws IOException {
		builder.append(d);
	}

	@Override
	public void print(char[] s) throws IOException {
		// A null array makes StringBuilder.append throw NullPointerException, whereas
		// print(String) and print(Object) append the text null.
		builder.append(s);
	}

	@Override
	public void print(String s) throws IOException {
		builder.append(s);
	}

	@Override
	public void print(Object obj) throws IOException {
		builder.append(obj);
	}

	@Override
	public void println() throws IOException {
		newLine();
	}

	@Override
	public void println(boolean x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(char x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(int x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(long x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(float x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(double x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(char[] x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(String x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void println(Object x) throws IOException {
		print(x);
		newLine();
	}

	@Override
	public void clear() throws IOException {
	}

	@Override
	public void clearBuffer() throws IOException {
	}

	@Override
	public void flush() throws IOException {
	}

	@Override
	public void close() throws IOException {
	}

	@Override
	public int getRemaining() {
		// Fixed value, independent of how much has been written.
		return 1 * 1024;
	}

	@Override
	public String toString() {
		return builder.toString();
	}

}
