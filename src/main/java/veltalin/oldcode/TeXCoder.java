/*
 * Turns a set of referential objects into a TeX document written through a MyFileWriter: a header,
 * one section per object sorted by identifier, and a closing line with the given name. Each
 * section holds numbered attribute lines from att and numbered descriptor lines from descr, and
 * ends with the highest line number used. The counter field carries that numbering between
 * createTeX, att and descr, so these calls must run in the order createTeX uses.
 */
package veltalin.oldcode;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IPredicate;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.Messages;
import veltalin.implementation.structure.enums.Definiteness;

/**
 * Writes referential objects as numbered TeX sections, sorted by identifier.
 */
public class TeXCoder {
	
	/**
	 * This is the running line number shared by att and descr; createTeX reads it after each of
	 * them to find the section's maximum.
	 */
	private int counter;
	private MyFileWriter f;
	
	public TeXCoder(MyFileWriter mfw){
		f=mfw;
	}
	
	public void createTeX(Set<IReferentialObject> in, String name) throws IOException, IllegalStateException{
		// Sections are buffered by identifier so they can be written in sorted order; when two
		// objects share an identifier, only the section iterated later is kept.
		HashMap<String,String> refOsects = new HashMap<String,String>();
		f.add(Messages.getString("TeXCoder_header"));
		
		for(IReferentialObject r:in){
			String refOsect = "";
			int cmax = 0;
			counter = 0;
			refOsect+=Messages.getString("TeXCoder_separator");
			
			// Arguments are evaluated left to right, so att runs before counter is read, and the
			// fourth value is the count after the attribute lines, not zero. A null definite
			// identification becomes empty, and spaces become \_.
			refOsect+=MessageFormat.format(Messages.getString("TeXCoder_01"), r.getIdentifier(), att(r), counter, StringUtils.defaultString(r.getDefiniteIdentification()).replace(" ", "\\_"));
			cmax = Math.max(cmax, counter);
			counter = 1;
			
			refOsect+=descr(r);
			cmax = Math.max(cmax, counter);
			
			refOsect+=MessageFormat.format(Messages.getString("TeXCoder_02"), cmax);

			refOsects.put(r.getIdentifier(), refOsect);
			
		}
		
		LinkedList<String> kl = new LinkedList<String>();
		for (String s : refOsects.keySet()) kl.add(s);
		// Identifiers sort in natural String order, so uppercase comes before lowercase and "r10"
		// before "r2".
		Collections.sort(kl);
		
		for(String s:kl) f.add(refOsects.get(s));
		
		f.add(Messages.getString("TeXCoder_separator")+MessageFormat.format(Messages.getString("TeXCoder_end"), name));
		
		// Closing here means the same writer cannot take further output once one document is
		// written.
		f.closeFile();
		
	}

	private String def(IDescriptor d) {
		if(d!=null){
			Definiteness definiteness = d.getDefiniteness();
			switch(definiteness){
			case ETA: return Messages.getString("TeXCoder_eta");
			case IOTA: return Messages.getString("TeXCoder_iota");
			case SOME_T: return Messages.getString("TeXCoder_somet");
			case ALL_T: return Messages.getString("TeXCoder_allt");
			default: return "";
			}
		}
		// A null descriptor is shown as iota, while a definiteness not listed in the switch yields
		// an empty string.
		return Messages.getString("TeXCoder_iota");
	}
	
	
	private String meaning(IDescriptor d, IReferentialObject r) {
		ArrayList<String> predicates = new ArrayList<String>();
		for(IPredicate p:d){
			// Names are lowercased and their underscores escaped so they print as TeX text.
			String name = p.getName().toString().toLowerCase().replace("_", "\\_");
			ArrayList<String> args = new ArrayList<String>();
			for (IReferentialObject r1:p.getArguments()) {
				// The object being described appears as the variable x; every other argument is
				// formatted by its identifier.
				args.add(r.equals(r1)?"x":MessageFormat.format(Messages.getString("TeXCoder_09"), r1.getIdentifier()));
			}
			String argsnames = StringUtils.join(args, ", ");
			predicates.add(MessageFormat.format(Messages.getString("TeXCoder_10"), name, argsnames));
		}
		
		// More than one predicate is wrapped in parentheses, so p and q become (p, q); a single
		// predicate stands bare, and none gives an empty string.
		String result = MessageFormat.format(predicates.size()>1?"({0})":"{0}", StringUtils.join(predicates, ", "));
		return result;
	}
	

	private String att(IReferentialObject r) {
		counter = 0;
		String type = r.getType().toString().toLowerCase().replace("_", "\\_");
		String result = MessageFormat.format(Messages.getString("TeXCoder_03"), counter, type);
		counter ++;
		result += MessageFormat.format(Messages.getString("TeXCoder_04"), counter);
		counter ++;
		// Children identifiers are sorted and joined on one numbered line, whereas parents below
		// get one numbered line each, in iteration order.
		if (r.getChildren().size()>0) {
			LinkedList<String> parts = new LinkedList<String>();
			for (IReferentialObject r1:r.getChildren()) parts.add(r1.getIdentifier());
			Collections.sort(parts);
			String partnames = StringUtils.join(parts, ", ");
			result += MessageFormat.format(Messages.getString("TeXCoder_05"), counter, partnames);
			counter ++;
		}
		if (r.getParents().size()>0) {
			for (IReferentialObject r1:r.getParents()){
				result += MessageFormat.format(Messages.getString("TeXCoder_06"), counter, r1.getIdentifier());
				counter ++;
			}
		}
		return result + "\n";
	}


	private String descr(IReferentialObject r) {
		LinkedList<String> desis = new LinkedList<String>();
		String result = "";
		for(IDescriptor d: r.getDescriptors()){
			desis.add(MessageFormat.format(Messages.getString("TeXCoder_07"), def(d), meaning(d, r)));
		}
		// Sorting the formatted strings makes the numbering follow the alphabetical order of their
		// text, not the order of the descriptors.
		Collections.sort(desis);
		for(String s:desis){
			result+=MessageFormat.format(Messages.getString("TeXCoder_08"), counter, s);
			counter++;
		}
		return result;
	}
}
