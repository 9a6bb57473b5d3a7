package unnamed;

public class MoveList {

    public int currentStep;
    public int stepCount;
    public int startStep;

    public byte[] fromIndices;
    public byte[] toIndices;
    public byte[] flags;
    public byte size;

    public MoveList()
    {
        // Room for 52 entries; add has no bound check, so a 53rd call throws
        // ArrayIndexOutOfBoundsException.
        fromIndices = new byte[52];
        toIndices = new byte[52];
        flags = new byte[52];
        startStep = 0;
        size = 0;
    }

    /**
     * Entries are appended at size, so their order is the insertion order.
     */
    public void add(byte index, byte next, boolean flag)
    {
        fromIndices[size] = index;
        toIndices[size] = next;
        if (flag == true)
            flags[size] = 1;
        else
            flags[size] = 0;
        // Size is a byte, so it could hold at most 127, though the arrays stop at 52.
        size++;
    }

    public boolean isFlagged(int index)
    {
        return (flags[index] == 1) ? true : false;
    }

    public int getCurrentStep() { return currentStep; }
    public void setCurrentStep(int currentStep) { this.currentStep = currentStep; }

    public int getStepCount() { return stepCount; }
    public void setStepCount(int stepCount) { this.stepCount = stepCount; }

    public int getStartStep() { return startStep; }
    public void setStartStep(int startStep) { this.startStep = startStep; }
}
