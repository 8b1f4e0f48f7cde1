// Stand-in for the background-work library's stored work spec; constraintsMet stands for the device state.
package model;

public class WorkSpecRecord {
    public final String id;
    public final boolean constraintsMet;

    public WorkSpecRecord(String id, boolean constraintsMet) {
        this.id = id;
        this.constraintsMet = constraintsMet;
    }
}
