# A script bot: runs from corner to corner of the map, saying where it goes.
from cz.cuni.pogamut.MessageObjects import Triple

corners = [Triple(1000, 1000, 0), Triple(-1000, -1000, 0)]
goal = 0

def doLogic():
    global goal
    me = memory.getAgentLocation()
    if Triple.distanceInSpace(me, corners[goal]) < 100:
        goal = 1 - goal
        body.sendGlobalMessage("off to " + str(corners[goal]))
    body.runToLocation(corners[goal])
