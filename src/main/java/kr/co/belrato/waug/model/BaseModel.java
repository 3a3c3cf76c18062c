package kr.co.belrato.waug.model;

/**
 * The common base of the older models read from the page API's JSON (goods, categories, special
 * pages); each model parses and writes its own fields.
 */
public class BaseModel {
}
