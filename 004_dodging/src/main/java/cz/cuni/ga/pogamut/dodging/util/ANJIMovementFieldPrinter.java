/*
 * Command-line tool that maps an ANJI-evolved network's response over a synthetic scene and writes
 * it to a file. The scene is an agent moving sideways in a corridor whose walls sit at Yfrom and
 * Yto, with one projectile whose time value is varied. For each agent position and projectile
 * time, the PatternCreator turns the rays, projectile memory and agent pose into a pattern, and
 * the net is run on it. Each resulting line is written to the shared static stream, which main
 * must open before any printResponses call.
 */
package cz.cuni.ga.pogamut.dodging.util;

import com.anji.integration.AnjiActivator;
import com.anji.integration.AnjiNetTranscriber;
import com.anji.integration.TranscriberException;
import com.anji.nn.AnjiNet;
import com.anji.persistence.Persistence;
import com.anji.util.DummyConfiguration;
import com.anji.util.Properties;

import cz.cuni.ga.pogamut.dodging.MovementManager;
import cz.cuni.ga.pogamut.dodging.PatternCreator;
import cz.cuni.pogamut.MessageObjects.AutoTraceRay;
import cz.cuni.pogamut.MessageObjects.IncommingProjectile;
import cz.cuni.pogamut.MessageObjects.Triple;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;

import org.jgap.Chromosome;
import org.jgap.Configuration;

public class ANJIMovementFieldPrinter {

	/**
	 * Shared output stream; printResponses writes to it without opening it, so it must be assigned
	 * first.
	 */
	static PrintStream out = null;
	static PatternCreator patternCreator = null;

	/**
	 * Convenience overload that uses a fresh projectile whose only explicit setting is a zero
	 * direction vector.
	 */
	public static void printResponses(double Yfrom, double Yto, double Ystep, double Tfrom, double Tto, double Tstep, PatternCreator patternCreator, AnjiNet net) {
		IncommingProjectile prj = new IncommingProjectile();
		prj.direction = new Triple(0.0, 0.0, 0.0);
		printResponses(Yfrom, Yto, Ystep, Tfrom, Tto, Tstep, prj, patternCreator, net);
	}

	public static void printResponses(double Yfrom, double Yto, double Ystep, double Tfrom, double Tto, double Tstep, IncommingProjectile prj, PatternCreator patternCreator,
			AnjiNet net) {
		// Zero receive and elapsed times make the projectile look as if it had just been seen.
		MovementManager.ProjectileMemoryItem projMem = new MovementManager.ProjectileMemoryItem();
		projMem.proj = prj;
		projMem.timeReceived = 0;
		projMem.timeElapsed = 0;

		// Three rays are used: the left ray hits the wall at Yfrom, the middle ray hits nothing,
		// and the right ray hits the wall at Yto. Their IDs are 100, 101 and 102.
		Collection<AutoTraceRay> traces = new ArrayList<AutoTraceRay>();
		AutoTraceRay rayLeft = new AutoTraceRay();
		rayLeft.UnrealID = Integer.toString(0 + 100);
		rayLeft.hitLocation = new Triple(0, Yfrom, 0);
		rayLeft.result = true;
		traces.add(rayLeft);
		AutoTraceRay ray = new AutoTraceRay();
		ray.UnrealID = Integer.toString(1 + 100);
		ray.result = false;
		traces.add(ray);
		AutoTraceRay rayRight = new AutoTraceRay();
		rayRight.UnrealID = Integer.toString(2 + 100);
		rayRight.result = true;
		rayRight.hitLocation = new Triple(0, Yto, 0);
		traces.add(rayRight);
		Triple agentLoc = new Triple(0, 0, 0);
		Triple direction = new Triple(100, 0, 0);
		Triple destination = new Triple(1000, 0, 0);
		// Three leading features plus one value per trace, so six entries for the three rays.
		double[] pattern = new double[traces.size() + 3];
		AutoTraceRay[] tempArr = new AutoTraceRay[traces.size()];
		AnjiActivator netActiv = new AnjiActivator(net, 1);

		// The agent centre is kept one collision radius of 25 away from each wall. For example,
		// -128..128 gives y from -103 up to 103, and with a step of 8 the last sample is 97.
		double YfromAgent = Yfrom + UTConstants.CHARACTER_COLLISION_RADIUS;
		double YtoAgent = Yto - UTConstants.CHARACTER_COLLISION_RADIUS;

		double rayLength = MovementManager.rayLength;
		for (double y = YfromAgent; y <= YtoAgent; y += Ystep) {
			agentLoc.y = y;

			// With the defaults of 0 to 2.5 in steps of 0.15, t runs 0, 0.15, … and stops near
			// 2.4, because the next value, about 2.55, is past the limit.
			for (double t = Tfrom; t <= Tto; t += Tstep) {
				prj.time = t;

				// A wall counts as hit only while the agent is within one ray length of it, so the
				// middle of a wide corridor sees neither wall.
				rayLeft.result = y < Yfrom + rayLength; // is the left ray hit
				rayRight.result = y > Yto - rayLength; // is the right ray hit

				patternCreator.computePattern(traces, projMem, agentLoc, direction, destination, pattern, tempArr);

				pattern[2] *= -1;

				// Each output line has the form "y t response", where response is the net's first
				// output.
				out.println(y + " " + t + " " + netActiv.next(pattern)[0]);
			}
		}
	}

	/**
	 * Arguments are the properties resource, the chromosome id, the output file, and optionally
	 * the projectile's lateral y.
	 */
	public static void main(String[] args) throws TranscriberException, IOException {
		Properties props = new Properties();
		props.loadFromResource(args[0]);
		Persistence db = (Persistence) props.newObjectProperty("persistence");

		// load chromosome indicated by the parameter
		Configuration config = new DummyConfiguration();
		Chromosome chrom = db.loadChromosome(args[1], config);
		if (chrom == null) {
			throw new IllegalArgumentException("no chromosome found: " + args[1]);
		}

		// transcribe chromosome into a net
		AnjiNetTranscriber transcriber = new AnjiNetTranscriber();
		AnjiNet net = transcriber.newAnjiNet(chrom);

		patternCreator = (PatternCreator) props.singletonObjectProperty("pogamut_patterncreator");

		out = new PrintStream(new File(args[2]));
		// Without a fourth argument, a default projectile is used. With one, the projectile starts
		// 2000 units along x at the given y, with velocity 1350 along x.
		if(args.length < 4) {
			printResponses(-128, 128, 8, 0, 2.5, 0.15, patternCreator, net);
		} else {
			double y = Double.valueOf(args[3]);
			IncommingProjectile prj = new IncommingProjectile();
			prj.origin = new Triple(2000,y,0);
			prj.velocity = new Triple(1350,0,0);
			printResponses(-128, 128, 8, 0, 2.5, 0.15, prj, patternCreator, net);
		}
	}
}
