/*
 * Prints a line to a wrapped PrintStream or PrintWriter, with kind telling printLine which cast to
 * apply.
 */
package app.io2;

import java.io.PrintStream;
import java.io.PrintWriter;

import app.printing.LinePrinterBase;

public final class LinePrinter extends LinePrinterBase {
    public final Object target;
    public final int kind;

    public final void printLine(String s) {
        // Kind 0 casts to PrintStream; 1 and any other value cast to PrintWriter, so a target of
        // the wrong type fails with ClassCastException.
        switch (kind) {
            case 0:
                PrintStream unwrapPrintStream = (PrintStream) target;
                unwrapPrintStream.println(s);
                break;
            case 1:
            default:
                PrintWriter unwrapPrintWriter = (PrintWriter) target;
                unwrapPrintWriter.println(s);
                break;
        }
    }

    public LinePrinter(Object unwrapPrintStream, int printerKind) {
        kind = printerKind;
        target = unwrapPrintStream;
    }
}
