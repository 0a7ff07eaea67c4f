package cz.cuni.ga.pogamut.dodging.anji;

import com.anji.integration.Activator;
import com.anji.integration.AnjiActivator;
import com.anji.nn.AnjiNet;

import cz.cuni.ga.pogamut.dodging.PatternCreator;
import cz.cuni.ga.pogamut.dodging.PatternMovementManager;

/**
 * Movement strategy based on the evolved neural network.
 */
public class ANJIMovement extends PatternMovementManager
{
    /**
     * initializes the manager
     */
    public ANJIMovement(double angle, int tracesNum, AnjiNet net, PatternCreator patternCreator)
    {
        super(angle, tracesNum, patternCreator);
        // The network is reached only through this activator; each call to computeResponse runs
        // one activation of it.
        netActiv = new AnjiActivator(net, 1);
    }

    AnjiNet net = null;
    Activator netActiv = null;

    /**
     * Compute response based on the network.
     */
    @Override
    protected double[] computeResponse(double[] input)
    {
        // The output vector of the network is returned as the movement response for this input
        // pattern.
        return netActiv.next(input);
    }
}
