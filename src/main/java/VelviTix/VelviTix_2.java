/*
 * Exports a Lucene index to a CSV file: the first row lists the index's field names and each later
 * row holds one document's values in that same column order. The constructor stores both paths in
 * static fields and runs processCSV straight away. All rows are built into one string in memory,
 * and that string is written to the file only after the reader is closed.
 */
package VelviTix;

import java.io.FileWriter;
import java.util.Collection;
import java.util.Iterator;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;

/**
 * This Program is used to convert a Lucene Indexed file to a CSV [Comma Separated Values] format.
 *
 */

public class VelviTix_2 {
    Document thisDoc;
    static String indexDir = "";
    static String file = "";
    String str = "";
    String tmpStr = "";
    String tmpStrNew = "";

    public VelviTix_2(String indexName, String fileName) throws Exception {

        indexDir = indexName;
        file = fileName;
        processCSV();
    }

    public static void main(String[] args) throws Exception {
        // The first argument is the index directory and the second is the output CSV path.
        new VelviTix_2(args[0], args[1]);
    }

    public void processCSV() throws Exception {
    	IndexReader ind = IndexReader.open(indexDir);
        Collection coll = ind.getFieldNames();
        Iterator its = coll.iterator();
        while (its.hasNext()) {
            tmpStrNew = its.next().toString();
            if (tmpStrNew != "") {
                try {
                    tmpStr += "\"" + tmpStrNew + "\",";
                } catch (Exception e) {
                    tmpStr += ",";
                }
            } else
                tmpStr += ",";
        }
        str += tmpStr.substring(0, tmpStr.length() - 1) + "\n"; // Strips the comma.
        // Document numbers run from 0 up to maxDoc minus one, and a document whose load throws is
        // skipped with no row.
        for (int m = 0; m < ind.maxDoc(); m++) {
            tmpStr = "";
            try {
                thisDoc = ind.document(m);
            } catch (Exception e) {
                continue;
            }
            // A fresh iterator over the same collection keeps each row's columns in the header's
            // order.
            its = coll.iterator();
            while (its.hasNext()) {
                tmpStrNew = its.next().toString();
                if (tmpStrNew != "") {
                    try {
                        // Only the first value of each field is written, with quotes doubled, so
                        // say "hi" becomes "say ""hi""". If the lookup throws, the cell is left
                        // empty and the columns stay aligned.
                        tmpStr += "\"" + thisDoc.getValues(tmpStrNew)[0].replace("\"", "\"\"")
                                + "\",";
                    } catch (Exception e) {
                        tmpStr += ",";
                    }
                } else
                    tmpStr += ",";
            }
            str += tmpStr.substring(0, tmpStr.length() - 1) + "\n"; // Strips the comma.
        }
        ind.close();
        char[] buffer = new char[str.length()];
        str.getChars(0, str.length(), buffer, 0);
        try (FileWriter writer = new FileWriter(file)) {
            for (int i = 0; i < buffer.length; i++) {
                writer.write(buffer[i]);
            }
        } catch (Exception e) {
           // Write failures reach the caller.
           throw e;
        }
    }
}
