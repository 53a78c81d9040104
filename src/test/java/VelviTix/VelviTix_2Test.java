/*
 * Builds a small Lucene index in a temporary folder, runs VelviTix_2.main with the index path and
 * an output path, and checks the CSV it writes. One test compares the whole output text. The other
 * expects a FileNotFoundException when the output's folder does not exist.
 */
package VelviTix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VelviTix_2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Seven documents; the first title holds quotes and a comma, the last lacks "title" and the
    // fourth is deleted.
    private String index() throws Exception {
        String dir = tmp.newFolder("index").getPath();
        // The third argument true creates a new index in dir rather than appending.
        IndexWriter writer = new IndexWriter(dir, new SimpleAnalyzer(), true);
        for (int i = 0; i < 7; i++) {
            Document doc = new Document();
            doc.add(new Field("id", "" + i, Field.Store.YES, Field.Index.UN_TOKENIZED));
            if (i < 6)
                doc.add(new Field("title", i == 0 ? "a \"b\", c" : "t" + i, Field.Store.YES,
                        Field.Index.TOKENIZED));
            writer.addDocument(doc);
        }
        writer.close();
        IndexReader reader = IndexReader.open(dir);
        // In this fresh index, document numbers follow insertion order, so number 3 is the
        // document with id "3".
        reader.deleteDocument(3);
        reader.close();
        return dir;
    }

    @Test
    public void exportsEveryLiveDocument() throws Exception {
        File out = new File(tmp.getRoot(), "out.csv");
        VelviTix_2.main(new String[] {index(), out.getPath()});
        // Every value is quoted and inner quotes are doubled. Id 3 is absent, and document 6's
        // missing title leaves an empty, unquoted field after the comma.
        assertEquals("\"id\",\"title\"\n\"0\",\"a \"\"b\"\", c\"\n\"1\",\"t1\"\n\"2\",\"t2\"\n"
                + "\"4\",\"t4\"\n\"5\",\"t5\"\n\"6\",\n",
                new String(Files.readAllBytes(out.toPath()), "UTF-8"));
    }

    @Test(expected = FileNotFoundException.class)
    public void unwritableOutputFails() throws Exception {
        // The "missing" subfolder is never created, so the output file cannot be opened.
        File out = new File(tmp.getRoot(), "missing/out.csv");
        VelviTix_2.main(new String[] {index(), out.getPath()});
    }
}
