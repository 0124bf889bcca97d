/*
 * Writes text to a file through a buffered writer, starting with a comment line that names the
 * source XML file. add flushes after every append, but blankLine doesn't, so its newline reaches
 * the file only at the next add or closeFile. closeFile prints to stderr instead of rethrowing
 * when closing fails.
 */
package veltalin.oldcode;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class MyFileWriter {

	private BufferedWriter out;

	public MyFileWriter(File f, String inName) throws IOException {
		out = new BufferedWriter(new FileWriter(f));	
		out.write("%created from xml file "+inName+" with Referential Network conversion tool.\n");
		out.flush();
	}
	
	public void add(String s) throws IOException, IllegalStateException {
		if(out==null) throw new IllegalStateException ("there is no open TeX file to write to. Call the openFile method First!");
		out.append(s);
		out.flush();
	}
	

	public void blankLine() throws IOException, IllegalStateException {
		if(out==null) throw new IllegalStateException ("there is no open TeX file to write to. Call the openFile method First!");
		out.append("\n");
		
	}
	

	public void closeFile() throws IOException, IllegalStateException {
		if(out==null) throw new IllegalStateException("there is no open TeX file to close. Call the openFile method First!");
		try{
		out.close();
		}catch (IOException e){
			System.err.println("couldn't close File properly");
		}
	}
	

}
