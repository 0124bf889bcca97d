/*
 * Builds a fixed-layout Swing window for firing MEPs by name and switching the output channels of
 * a Veltalin system. Every fire button, including the free-text one, calls fire. fire pairs the
 * clicked name with the type chosen in the radio group and hands both to the system. The three
 * toggle buttons share changeOutput, which sends their combined state. All handlers and the close
 * listener act on _v, which is set at the end of the constructor and can be replaced through
 * setSystem.
 */
package veltalin.oldcode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import veltalin.implementation.startup.Veltalin;

/**
 * A figurine to fire each possible MEP and switch outputchannels.
 *
 */
public class ManualSimulatorWindow extends JFrame {

	private static final long serialVersionUID = 7816813314148106103L;
	private JPanel contentPane;
	private JPanel panel;
	private JButton pt1;
	private JButton pt2;
	private JButton pt3;
	private JButton plm1;
	private JButton plm2;
	private JButton pts11;
	private JButton pfr;
	private JTextField textField;
	private JButton other;
	private JToggleButton toggleCons;
	private JToggleButton toggleAddCons;
	private JToggleButton toggleSpeech;
	private JPanel outputPanel;
	private ButtonGroup bg;

	/**
	 * This is the system that every button handler and the close listener talks to; being
	 * package-private, other classes in this package can also assign it.
	 */
	Veltalin _v;
	private JRadioButton track;
	private JRadioButton landmark;
	private JRadioButton region;
	private JRadioButton frame;
	private JRadioButton stop;

	/**
	 * Create the frame.
	 */
	public ManualSimulatorWindow(Veltalin v) {
		setTitle("MEP Simulator");
		// EXIT_ON_CLOSE ends the JVM only after the windowClosing listeners have run, so the
		// listener below gets its chance to stop the system before exit.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 501, 370);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component below is placed only by its setBounds call, so
		// positions and sizes don't adapt to fonts or to resizing.
		contentPane.setLayout(null);

		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// _v is read when the window closes, not when the listener is created, so the
				// system stopped is the one assigned last, by the constructor or by setSystem.
				_v.stop();
			}
		});

		panel = new JPanel();
		panel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null), "MEPs feuern", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(10, 11, 232, 314);
		contentPane.add(panel);
		panel.setLayout(null);

		// Each fixed button fires a hard-coded MEP name; the type is read from the radio group at
		// click time, not at construction.
		pt1 = new JButton("pt1 feuern");
		pt1.setBounds(10, 27, 213, 23);
		panel.add(pt1);

		pt1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fire("pt1");
			}
		});

		pt2 = new JButton("pt2 feuern");
		pt2.setBounds(10, 50, 213, 23);
		panel.add(pt2);
		pt2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fire("pt2");
			}
		});

		pt3 = new JButton("pt3 feuern");
		pt3.setBounds(10, 73, 213, 23);
		panel.add(pt3);
		pt3.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fire("pt3");
			}
		});

		plm1 = new JButton("plm1 feuern");
		plm1.setBounds(10, 96, 213, 23);
		panel.add(plm1);
		plm1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fire("plm1");
			}
		});

		plm2 = new JButton("plm2 feuern");
		plm2.setBounds(10, 119, 213, 23);
		panel.add(plm2);
		plm2.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fire("plm2");
			}
		});

		pts11 = new JButton("pts11 feuern");
		pts11.setBounds(10, 142, 213, 23);
		panel.add(pts11);
		pts11.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fire("pts11");
			}
		});

		pfr = new JButton("pfr feuern");
		pfr.setBounds(10, 165, 213, 23);
		panel.add(pfr);
		pfr.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				fire("pfr");
			}
		});

		textField = new JTextField();
		textField.setBounds(10, 190, 86, 20);
		panel.add(textField);
		textField.setColumns(10);

		other = new JButton("feuern");
		other.setBounds(106, 189, 117, 23);
		panel.add(other);
		other.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The text goes through unchecked, so an empty or unknown name reaches the system,
				// and any resulting exception ends in the error dialog shown by fire.
				fire(textField.getText());
			}
		});

		track = new JRadioButton("TrackMEP");
		// Starting with one button selected matters because a ButtonGroup lets clicks only move
		// the selection, never clear it, so fire always finds one type set.
		track.setSelected(true);
		track.setBounds(10, 217, 109, 15);
		panel.add(track);

		landmark = new JRadioButton("LandmarkMEP");
		landmark.setBounds(10, 235, 109, 15);
		panel.add(landmark);

		region = new JRadioButton("RegionMEP");
		region.setBounds(10, 253, 109, 15);
		panel.add(region);

		frame = new JRadioButton("FrameMEP");
		frame.setBounds(10, 271, 109, 15);
		panel.add(frame);

		stop = new JRadioButton("StopMEP");
		stop.setBounds(10, 289, 109, 15);
		panel.add(stop);

		// Grouping makes the five radio buttons mutually exclusive, which is what lets fire's
		// independent if checks settle on a single type.
		bg = new ButtonGroup();
		bg.add(frame);
		bg.add(stop);
		bg.add(landmark);
		bg.add(region);
		bg.add(track);

		outputPanel = new JPanel();
		outputPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null), "Output", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		outputPanel.setBounds(252, 11, 232, 133);
		contentPane.add(outputPanel);
		outputPanel.setLayout(null);

		toggleCons = new JToggleButton("Konsolenausgabe");
		// Console and speech start on and additional console output starts off, but this state is
		// not sent to the system until one of the toggles is clicked.
		toggleCons.setSelected(true);
		toggleCons.setBounds(10, 27, 212, 23);
		outputPanel.add(toggleCons);

		// All three toggles call the same method, which re-sends every flag rather than only the
		// one that changed.
		toggleCons.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				changeOutput();
			}
		});

		toggleAddCons = new JToggleButton("Zus\u00e4tzliche Konsolenausgabe");
		toggleAddCons.setBounds(10, 61, 212, 23);
		outputPanel.add(toggleAddCons);

		toggleAddCons.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				changeOutput();
			}
		});

		toggleSpeech = new JToggleButton("Sprachausgabe");
		toggleSpeech.setSelected(true);
		toggleSpeech.setBounds(10, 95, 212, 23);
		outputPanel.add(toggleSpeech);

		toggleSpeech.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				changeOutput();
			}
		});

		_v = v;
		setVisible(true);
	}

	/**
	 * Replaces the target of later clicks and of the close listener; the current toggle state is
	 * not pushed to the new system until a toggle is clicked.
	 */
	public void setSystem(Veltalin v) {
		_v = v;
	}

	/**
	 * Reads each toggle's current selection and passes them in the order speech, console,
	 * additional console; for example, turning speech off from the initial state sends (false,
	 * true, false).
	 */
	private void changeOutput() {
		boolean s = toggleSpeech.isSelected();
		boolean c = toggleCons.isSelected();
		boolean ac = toggleAddCons.isSelected();
		_v.setOutputChannels(s, c, ac);
	}

	private void fire(String mep) {
		// The empty string is only a starting value; the selected radio button overwrites it
		// before the call.
		String type = "";

		if (frame.isSelected())
			type = "FRAME";
		if (stop.isSelected())
			type = "STOP";
		if (landmark.isSelected())
			type = "LANDMARK";
		if (region.isSelected())
			type = "REGION";
		if (track.isSelected())
			type = "TRACK";

		// Any exception from the system, whatever its cause, produces the same dialog, which
		// reports that no RefO with this ID exists; the exception itself is neither logged nor
		// rethrown.
		try {
			_v.fireMapExploratoryProcedure(type, mep);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Es gibt kein RefO mit dieser ID", "Fehler", JOptionPane.ERROR_MESSAGE);
		}
	}
}
