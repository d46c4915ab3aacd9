package com.lorrotec.khojly.util;

import static org.junit.Assert.assertEquals;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;

/** What ApiErrorUtils reads from an error body: message, error_code over code, data.errors. */
public class ApiErrorUtilsTest {

    private static String read(String body) {
        ApiErrorUtils.ErrorInfo info = ApiErrorUtils.getErrorInfo(Response.error(422,
                ResponseBody.create(body.replace('\'', '"'), MediaType.parse("application/json"))));
        return info.message + "|" + info.code;
    }

    @Test
    public void readsMessageAndCode() {
        assertEquals("Bad|VALIDATION_FAILED", read("{'message':'Bad','error_code':'VALIDATION_FAILED','code':'OTHER'}"));
        assertEquals("Bad|OTHER", read("{'message':'Bad','error_code':null,'code':'OTHER'}"));
        assertEquals("|X", read("{'message':'','code':'X','data':{'errors':{'pan':['ignored']}}}"));
        assertEquals("Request failed.|null", read("<h1>404 Not Found</h1>"));
    }

    @Test
    public void withoutMessageTakesTheFirstFieldError() {
        assertEquals("The GSTIN is invalid.|null",
                read("{'data':{'errors':{'pan':[],'gstin':['The GSTIN is invalid.','second'],'cin':['third']}}}"));
        assertEquals("Request failed.|null", read("{'data':{'errors':{'pan':[{'m':1}],'gstin':['later']}}}"));
    }
}
