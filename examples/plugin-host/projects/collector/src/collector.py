# Senses and actions of the collector plan (collector.lap): a '-' there is '_' here.
from cz.cuni.pogamut.MessageObjects import MessageType

def sees_weapon():
    return len(map.nearestItems(MessageType.WEAPON, 1)) > 0

def sees_health():
    return len(map.nearestItems(MessageType.HEALTH, 1)) > 0

def run_to_weapon():
    map.safeRunToLocation(map.nearestItems(MessageType.WEAPON, 1)[0].location)

def run_to_health():
    map.safeRunToLocation(map.nearestItems(MessageType.HEALTH, 1)[0].location)

def health():
    return memory.getAgentHealth()
