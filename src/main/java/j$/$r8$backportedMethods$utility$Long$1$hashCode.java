package j$;

/** Placeholder for a backported utility method; it has no members of its own. */
public class $r8$backportedMethods$utility$Long$1$hashCode {}
