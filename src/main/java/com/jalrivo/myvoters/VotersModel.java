/*
 * Holds the twenty-five text fields of one voter, filled by Gson from the API's JSON and written
 * back to JSON for the details screen. Gson reads and writes the fields directly, so the field
 * names, not the accessors, decide which JSON keys map to which field. Eighteen fields have
 * getters. The other seven have only setters, but they still travel in the JSON.
 */
package com.jalrivo.myvoters;

/**
 * One voter as the API returns it. Gson carries it between screens under the field names below.
 */
public class VotersModel {
    /**
     * A key missing from the JSON leaves its field null, and the matching getter then returns
     * null.
     */
    private String AC_NO, PART_NO, SLNOINPART, C_HOUSE_NO, FM_NAME_EN, LASTNAME_EN, FM_NAME_V1, LASTNAME_V1;
    private String RLN_TYPE, RLN_FM_NM_EN, RLN_L_NM_EN, RLN_FM_NM_V1, RLN_L_NM_V1, EPIC_NO, GENDER, AGE, STATUS_TYPE;
    /**
     * Gson matches keys case-sensitively, so a key spelt Ward_div_Code would leave ward_div_Code
     * null.
     */
    private String ward_div_Code, Ward_Div_Slno, Ward_Div_Ps_No, Ps_Sl_No, Ps_Location, Ps_Area, ps_latitude, ps_longitude;

    /**
     * Gson does not call these setters; it sets the fields itself. The setters serve code that
     * builds a voter by hand.
     */
    public void setAC_NO(String AC_NO) { this.AC_NO = AC_NO; }
    public void setPART_NO(String PART_NO) { this.PART_NO = PART_NO; }
    public void setSLNOINPART(String SLNOINPART) { this.SLNOINPART = SLNOINPART; }
    public void setC_HOUSE_NO(String C_HOUSE_NO) { this.C_HOUSE_NO = C_HOUSE_NO; }
    public void setFM_NAME_EN(String FM_NAME_EN) { this.FM_NAME_EN = FM_NAME_EN; }
    public void setLASTNAME_EN(String LASTNAME_EN) { this.LASTNAME_EN = LASTNAME_EN; }
    public void setFM_NAME_V1(String FM_NAME_V1) { this.FM_NAME_V1 = FM_NAME_V1; }
    public void setLASTNAME_V1(String LASTNAME_V1) { this.LASTNAME_V1 = LASTNAME_V1; }
    public void setRLN_TYPE(String RLN_TYPE) { this.RLN_TYPE = RLN_TYPE; }
    public void setRLN_FM_NM_EN(String RLN_FM_NM_EN) { this.RLN_FM_NM_EN = RLN_FM_NM_EN; }
    public void setRLN_L_NM_EN(String RLN_L_NM_EN) { this.RLN_L_NM_EN = RLN_L_NM_EN; }
    public void setRLN_FM_NM_V1(String RLN_FM_NM_V1) { this.RLN_FM_NM_V1 = RLN_FM_NM_V1; }
    public void setRLN_L_NM_V1(String RLN_L_NM_V1) { this.RLN_L_NM_V1 = RLN_L_NM_V1; }
    public void setEPIC_NO(String EPIC_NO) { this.EPIC_NO = EPIC_NO; }
    public void setGENDER(String GENDER) { this.GENDER = GENDER; }
    public void setAGE(String AGE) { this.AGE = AGE; }
    public void setSTATUS_TYPE(String STATUS_TYPE) { this.STATUS_TYPE = STATUS_TYPE; }
    public void setWard_div_Code(String ward_div_Code) { this.ward_div_Code = ward_div_Code; }
    public void setWard_Div_Slno(String Ward_Div_Slno) { this.Ward_Div_Slno = Ward_Div_Slno; }
    public void setWard_Div_Ps_No(String Ward_Div_Ps_No) { this.Ward_Div_Ps_No = Ward_Div_Ps_No; }
    public void setPs_Sl_No(String Ps_Sl_No) { this.Ps_Sl_No = Ps_Sl_No; }
    public void setPs_Location(String Ps_Location) { this.Ps_Location = Ps_Location; }
    public void setPs_Area(String Ps_Area) { this.Ps_Area = Ps_Area; }
    public void setPs_latitude(String ps_latitude) { this.ps_latitude = ps_latitude; }
    public void setPs_longitude(String ps_longitude) { this.ps_longitude = ps_longitude; }

    /**
     * Callers concatenate these values, so a null here appears on screen as the text null.
     */
    public String getC_HOUSE_NO() { return C_HOUSE_NO; }
    public String getFM_NAME_EN() { return FM_NAME_EN; }
    public String getLASTNAME_EN() { return LASTNAME_EN; }
    public String getRLN_TYPE() { return RLN_TYPE; }
    public String getRLN_FM_NM_EN() { return RLN_FM_NM_EN; }
    public String getRLN_L_NM_EN() { return RLN_L_NM_EN; }
    public String getEPIC_NO() { return EPIC_NO; }
    public String getGENDER() { return GENDER; }
    public String getAGE() { return AGE; }
    public String getSTATUS_TYPE() { return STATUS_TYPE; }
    public String getWard_div_Code() { return ward_div_Code; }
    public String getWard_Div_Slno() { return Ward_Div_Slno; }
    public String getWard_Div_Ps_No() { return Ward_Div_Ps_No; }
    public String getPs_Sl_No() { return Ps_Sl_No; }
    public String getPs_Location() { return Ps_Location; }
    public String getPs_Area() { return Ps_Area; }
    /**
     * Coordinates stay as text and go unchanged into the details screen's geo URI, so a value such
     * as 16.3012 reaches the map exactly as the API sent it.
     */
    public String getPs_latitude() { return ps_latitude; }
    public String getPs_longitude() { return ps_longitude; }
}
