package org.jgap;

/** Stand-in for the genetic-algorithm library: one gene of a chromosome, with its innovation id. */
public abstract class Allele implements java.io.Serializable {
    private final long innovationId;

    protected Allele(long innovationId) {
        this.innovationId = innovationId;
    }

    public long getInnovationId() {
        return innovationId;
    }
}
