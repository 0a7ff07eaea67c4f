/*
 * Reads the Tuple list that EvaluateBot saves to results.dat and prints each tuple's StatResult.
 * The first element of each tuple is ignored, because EvaluateBot stores it as null.
 */
package cz.cuni.ga.evolution.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

public class EvaluateBotBrowser {


    public List loadResults(File file) throws FileNotFoundException, IOException, ClassNotFoundException {
	List<EvaluateBot.Tuple> result = null;

	//open saved results
	FileInputStream fin = new FileInputStream(file);
	ObjectInputStream ois = new ObjectInputStream(fin);
	result = (List<EvaluateBot.Tuple>) ois.readObject();
	ois.close();
	return result;
    }

    public void print(List l){
	for(EvaluateBot.Tuple t : (List<EvaluateBot.Tuple>) l){
	    // A tuple whose second element is null makes this call throw a NullPointerException.
	    System.out.println(t.second.toString());
	}
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) throws FileNotFoundException, IOException, ClassNotFoundException {
	File file = new File("results.dat");
	EvaluateBotBrowser ebb = new EvaluateBotBrowser();
	ebb.print(ebb.loadResults(file));
    }
}
