/*
 * Keeps a game's stored settings and a table of seven hi-scores in two arrays that are saved to,
 * and loaded from, a single record in the device's record store. The constructor fills in defaults
 * and then calls loadInfo, which overwrites them from the stored record if one exists. Each array
 * has its own offset: the int array holds five general values before the seven scores, and the
 * string array holds the seven player names from index 0. Scores are kept in ascending order, so
 * slot 0 of the table (the lowest score) is the one a new score must beat.
 */
package game;

import javax.microedition.rms.RecordStore;

public class Record {
   public int NOFHISCORES = 7;  // number of hi-scores
   /**
    * Index in iRec of the first hi-score, and also the number of general int values kept in front
    * of it.
    */
   private int scoreOffset = 5;
   private int pseudoOffset = 0;
   private int iRecLength;
   private int sRecLength = pseudoOffset + NOFHISCORES;
   public int[] iRec;
   public String[] sRec;
   private static final String STORE_NAME = "GhostForceR";
   
   public Record() {
	 iRecLength = scoreOffset + NOFHISCORES;  
	 sRec = new String[sRecLength];
	 iRec = new int[iRecLength];
	 for (int i=0; i<sRecLength; i++) {
		 sRec[i] = "AAA";  // here is init of hi-score pseudos
	 }
	 for (int i=0; i<iRecLength; i++) {
		 iRec[i] = 0;      // here is init of hi-score values
	 }
	 loadInfo();
   }
   /**
    * The new score replaces the current lowest score at scoreOffset and then moves up one slot per
    * pass while the next score is smaller. For example, with scores [0,0,10,20,30,40,50], adding
    * 25 gives [0,10,20,25,30,40,50]. The name index j moves in step with i, so each name stays
    * with its score.
    */
   void addHiscore(int score, String name) {
	  if (entersHiscore(score)) {
		 iRec[scoreOffset] = score;
		 sRec[pseudoOffset] = name;
		 int j = pseudoOffset;
		 int i = scoreOffset;
		 while (i < iRecLength -1) {
		   if (iRec[i+1] < iRec[i]) {
			 int tmp = iRec[i];
			 iRec[i] = iRec[i+1];
			 iRec[i+1] = tmp;
			 String tmpS = sRec[j];
			 sRec[j] = sRec[j+1];
			 sRec[j+1] = tmpS;
		   }
		   else {
			   // Ending the loop here is correct because the rest of the table is already in
			   // order.
			   i = iRecLength;  //exit loop
		   }
		   i++;
		   j++;
		 }
	  }
   }
   boolean entersHiscore(int score) {
	   // The score must be strictly higher than the lowest score, so a tie does not enter the
	   // table.
	   if (iRec[scoreOffset] < score) {
		   return true;
	   }
	   else {
		   return false;
	   }
   }
   /**
    * Position 0 is the lowest score in the table and position 6 is the highest.
    */
   public String getHiscorePseudo(int pos) {
	   return(sRec[pseudoOffset + pos]);
   }
   public int getHiscoreScore(int pos) {
	   return(iRec[scoreOffset + pos]);
   }
   public static void kill() {
	  try {
	     RecordStore.deleteRecordStore(STORE_NAME);
	  }
	  catch (Exception e) {
	  }
   }
   public void loadInfo() {
	RecordStore rs = null;
	try {
	    rs = RecordStore.openRecordStore(STORE_NAME, true);
	    // First run: write the current default values as the record
	    if (rs.getNumRecords() <=0) {
	         saveInfo();
	    }
	    // Record 1 is read even if saveInfo failed above; any exception is caught below and the
	    // default values stay in place.
	    rs.getRecordSize(1); 
	    byte[] data = rs.getRecord(1);
	    int i = 2;
	    int j = 0;
	    // Counts and digits are stored base 128, so every byte stays in the range 0 to 127 and
	    // reads back without sign problems.
	    iRecLength = data[0]*128 + data[1];
	    for (j=0; j<iRecLength; j++) {
	    	// Each int is stored as a sign byte followed by three base-128 digits. For example,
	    	// 300 is stored as 0,0,2,44 and decodes to 2*128+44.
	    	iRec[j] = data[i+1]*128*128 + data[i+2]*128 + data[i+3];
	    	if (data[i] == 1) {
	    		iRec[j] = -(iRec[j]);
	    	}
	    	i += 4;
	    }
        sRecLength = data[i]*128 + data[i+1];
	    i += 2;
	    for (int k=0; k<sRecLength; k++) {
	    	// Each string is stored as a two-byte length followed by its bytes.
	    	int oLen = data[i]*128 + data[i+1];
	    	i += 2;
	    	
	    	byte[] buffer = new byte[oLen];
	    	for (int l=0; l< oLen; l++) {
	    		buffer[l] = data[i++];
	    	}
	    	sRec[k] = new String(buffer);
	    }
	} 
	catch (Exception e) {
	} 
	close(rs);
   }
   int loadInt(int rec) {
     return(iRec[rec]);
   }  
   String loadString(int rec) {
	   return(sRec[rec]);
   }
   public void saveInfo() {
	   RecordStore rs = null;
	   try { 
		    rs = RecordStore.openRecordStore(STORE_NAME, true);
		    // A placeholder record is added when the store is empty, so that setRecord(1, ...)
		    // below has a record to replace.
		    if (rs.getNumRecords() <=0) {
		      byte[] data = {0};  
		      rs.addRecord(data, 0, data.length);
		    }   
		    
		    int ii = 0;
		    // Computes the exact size in advance: the int count, 4 bytes for each int, and the
		    // string count, plus 2 bytes and the encoded bytes for each string.
		    int i = 2 + iRecLength*4 + 2;
		    for (int j=0; j < sRecLength; j++) {
               i = i + 2 + sRec[j].getBytes().length;
		    }
		    byte[] data = new byte[i];

		    data[ii++] = (byte) (iRecLength/128);
		    data[ii++] = (byte) (iRecLength%128);
		    for (int j=0; j < iRecLength; j++) {
		    	int iTmp = iRec[j];
		    	if (iTmp < 0) {
		    		data[ii++] = 1;
		    		iTmp = -iTmp;
		    	}
		    	else {
		    		data[ii++] = 0;
		    	}
		    	data[ii++] = (byte) (iTmp/(128*128));
		    	// The mask keeps bits 7 to 13, which gives the middle base-128 digit. The encoding
		    	// holds magnitudes below 128*128*128.
		    	data[ii++] = (byte) ((iTmp&(128*127))/128);
		    	data[ii++] = (byte) (iTmp&127);
		    }
            data[ii++] = (byte) (sRecLength/128);
		    data[ii++] = (byte) (sRecLength%128);
		    for (int k=0; k < sRecLength; k++) {
		    	byte[] buffer = sRec[k].getBytes();
		    	int oLen = buffer.length;
		        data[ii++] = (byte) (oLen/128);
	    		data[ii++] = (byte) (oLen%128);
		    	for (int l=0; l<oLen; l++) {
		    		data[ii++] = buffer[l];
		    	}
		    }
		    // Record 1 holds all the data
		    rs.setRecord(1, data, 0, data.length);   
	   } 
	   catch (Exception e) {
	   }   
	   close(rs);
    }
    private static void close(RecordStore rs) {
	   try {
		    rs.closeRecordStore();
	   }
	   catch (Exception e) {
	   }
    }
    public void saveInt(int rec,  int value) {
    	// Only the general values in front of the hi-scores can be set this way; the score slots
    	// change only through addHiscore.
    	if (rec < scoreOffset) {
    	   iRec[rec] = value; 
    	}
    }   
    public void saveString(int rec,  String st) {
    	if (rec < pseudoOffset) {
    		sRec[rec] = st; 
    	}
    }   
}
