/*
 * Prints a function tree in Graphviz dot format, numbering nodes in depth-first preorder and
 * drawing an edge from each parent to each child. Node labels come from a static class-to-printer
 * map: constants show their formatted value, enum terminals their value, and other nodes their
 * simple class name. Behaviour nodes are drawn as boxes. main loads a saved list and prints one of
 * its entries.
 */
package cz.cuni.ga.evolution;

import cz.cuni.ga.FunctionIntrospector;
import cz.cuni.ga.behaviours.BehFunction;
import cz.cuni.ga.behaviours.EnumTerminal;
import cz.cuni.ga.function.Function;
import cz.cuni.ga.function.InstantiatedParameter;
import cz.cuni.ga.function.math.DoubleConst;

import java.io.IOException;
import java.io.PrintStream;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * class printing representation of a function in a dot format.
 */
public class FunctionDotPrinter{

    /**
     * Each new instance puts the same two keys into the static map again, replacing the printers
     * registered earlier.
     */
    public FunctionDotPrinter(){
        clsToPrinter.put(DoubleConst.class,new FunctLabelPrinter(){
            public String getLabel(Function f) {
                try{
                    // Formats the constant with the default locale's number format; if evaluating
                    // the node fails, the label is "ERROR".
                    return NumberFormat.getInstance().format(((DoubleConst)f).call());
                }catch(Exception ex){
                    return "ERROR";
                }
            }});
        clsToPrinter.put(EnumTerminal.class, new FunctLabelPrinter(){
            public String getLabel(Function f) {
                try{
                    return f.call().toString();
                }catch(Exception ex){
                    return "ERROR";
                }
            }
        });
        nodeIx=0;
    }

    /**
     * Static, so all instances share one map.
     */
    protected static Map<Class, FunctLabelPrinter> clsToPrinter=new HashMap<Class, FunctionDotPrinter.FunctLabelPrinter>();
    int nodeIx;



    /**
     * Returns the printer of the first registered class that c is or extends; null means no
     * printer fits, and printNode then uses the simple class name.
     */
    protected static FunctLabelPrinter findPrinter(Class c){
        for(Map.Entry<Class, FunctLabelPrinter> entry : clsToPrinter.entrySet()){
            if(entry.getKey().isAssignableFrom(c)) return entry.getValue();
        }
        return null;
    }



    protected static String printNode(Function f, int nodeIx){
        String label=null;
        FunctLabelPrinter printer=null;
        if((printer=findPrinter(f.getClass()))!=null){
            label=printer.getLabel(f);
        }else{
            label=f.getClass().getSimpleName();
        }
        String style=(BehFunction.class.isAssignableFrom(f.getClass()))?" shape=box ":"";
        // For example, node 3 holding DoubleConst 0.5 in a locale with a decimal point prints 3
        // [label="0.5"].
        return nodeIx+" [label=\""+label+"\""+style+"]";
    }

    public void toDot(Function f, PrintStream os){
        // Resetting the counter makes each call number its nodes from 0 again.
        nodeIx=0;
        os.println("digraph functGraph {");
        os.println(printNode(f,nodeIx));
        printChildren(f,os);

        os.println("}");
    }

    public void printChildren(Function f, PrintStream os){
        // The parent's index is saved before the loop because nodeIx keeps advancing through each
        // child's whole subtree: with root 0 and a first child that has two children, the children
        // get 1, 2 and 3, the second root child gets 4, and the edges are 0->1, 1->2, 1->3 and
        // 0->4.
        int rootIx=nodeIx;
        List<InstantiatedParameter> params=FunctionIntrospector.computeInstParams(f);
        for(InstantiatedParameter param : params){
            nodeIx++;
            os.println(printNode(param.getParam(), nodeIx));
            os.println(rootIx+"->"+nodeIx);
            printChildren(param.getParam(),os);

        }
    }
    
    /**
     * arg[0] names the saved list file, and arg[1] is the index of the function to print.
     */
    public static void main(String []arg) throws IOException, ClassNotFoundException{
        List<Function> bestIndividuals=(List<Function>)EvolResultBrowser.load(arg[0]);

        FunctionDotPrinter p=new FunctionDotPrinter();
        p.toDot(bestIndividuals.get(Integer.parseInt(arg[1])), System.out);
    }
    
    
    
    protected interface FunctLabelPrinter{
        public String getLabel(Function f);
    }
}
