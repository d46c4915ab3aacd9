package com.lorrotec.khojly.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;

/** extractResult on the envelope shapes its Javadoc lists, and how flattenResult labels values. */
public class JsonUtilsTest {

    private static String flat(String json) {
        return JsonUtils.flattenResult(JsonParser.parseString(json.replace('\'', '"'))).toString();
    }

    @Test
    public void extractResultFindsThePayloadInEachEnvelope() {
        assertEquals("{NAME=Unnati}", flat("{'status':'ok','data':{'result':'{\\'name\\':\\'Unnati\\'}','request_id':7}}"));
        assertEquals("{}", flat("{'status':'ok','data':{'result':null}}"));
        assertEquals("{PAN=AAPFU0939F}", flat("{'message':'OK','request_id':'r1','Credits-Used':2,'pan':'AAPFU0939F','data':{'x':1}}"));
        assertEquals("{CIN=U1}", flat("{'error':false,'message':'OK','data':{'refId':'9','cin':'U1'}}"));
        assertEquals("{MESSAGE=No record}", flat("{'message':'No record'}"));
        JsonElement list = JsonParser.parseString("['a','b']");
        assertSame(list, JsonUtils.extractResult(list));
        assertEquals("{VALUE=a, b}", JsonUtils.flattenResult(list).toString());
    }

    @Test
    public void flattenLabelsNestedValuesInOrder() {
        assertEquals("{ADDR PIN CODE=302003, ACTIVE=Yes, GSTINS=A, B, NONE=—, TAGS=—, DIRECTORS ITEM 1 NAME=R,"
                        + " DIRECTORS ITEM 2 NAME=N, OWNER NAME=S, EXTRA K=v}",
                flat("{'addr':{'pin_code':302003},'active':true,'gstins':['A','B'],'none':null,'tags':[],"
                        + "'directors':[{'name':'R'},{'name':'N'}],'owner':[{'name':'S'}],'extra':'{\\'k\\':\\'v\\'}'}"));
    }
}
