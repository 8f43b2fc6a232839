/*
 * Expandable-list adapter for the FAQ screen. Group positions index questionHeader, and each
 * group's children are looked up in answerChild by the question string at that position. Every
 * question therefore needs a key in answerChild, and two identical question strings share one
 * answer list. Rows are recycled when the list offers a view and inflated otherwise.
 */
package com.melsafen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.melsafen.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * FAQ list: each question is a group whose children are its answers (answerChild, keyed by the
 * question text).
 */
public class AdpFaqs extends BaseExpandableListAdapter {
    Context mcontext;
    ArrayList<String> questionHeader;
    ArrayList<String> answerList;
    HashMap<String, ArrayList<String>> answerChild;

    public AdpFaqs(Context mcontext, ArrayList<String> questionHeader, ArrayList<String> answerList,
                   HashMap<String, ArrayList<String>> answerChild) {
        this.mcontext = mcontext;
        this.questionHeader = questionHeader;
        this.answerList = answerList;
        this.answerChild = answerChild;
    }

    @Override
    public int getGroupCount() {
        return questionHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: questionHeader ["Q1","Q2"] with answerChild {"Q1":["A"], "Q2":["B","C"]} gives
        // 1 child for group 0 and 2 for group 1.
        return answerChild.get(questionHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questionHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answerChild.get(questionHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates only when there is none.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.adp_faq_question, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvQuestion)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.adp_faq_answer, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvAnswer)).setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answers are display-only, so taps on a child are not selectable.
        return false;
    }
}
