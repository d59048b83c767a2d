/*
 * Builds the question bank through DataBaseHelper twice and opens it. It checks the title count,
 * then walks category ids 1 to 21, checking each question's answer letter, single-choice index and
 * fifth option. Id 0 must return exactly as many questions as those categories hold together.
 */
package com.it.chemicalengineering.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.it.chemicalengineering.dto.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void theBankIsMadeOnceAndAllCategoriesHoldsEveryQuestion() throws Exception {
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDataBase();
        // The second createDataBase call must not fail, and the counts below must hold after it.
        helper.createDataBase();
        helper.openDataBase();
        // There are 22 titles, while only ids 1 to 21 are looped below.
        assertEquals(22, helper.getAllTitles().size());

        int total = 0;
        for (int id = 1; id <= 21; id++) {
            List<Question> questions = helper.getQuestionList(id);
            assertTrue("category " + id, questions.size() >= 2);
            for (Question question : questions) {
                assertTrue(question.getAnswer().matches("[A-E]"));
                assertEquals(6, question.getSingleChoiseIndex());
                // An answer of E must point at a fifth option that has text.
                if (question.getAnswer().equals("E")) {
                    assertTrue(question.getOption5().length() > 0);
                }
            }
            total += questions.size();
        }
        // Id 0 returns the sum over ids 1 to 21. For example, 21 categories of 2 questions each
        // would give 42.
        assertEquals(total, helper.getQuestionList(0).size());
        // Category 2's first question has no fifth option, and getOption5 gives an empty string
        // there, not null.
        assertEquals("", helper.getQuestionList(2).get(0).getOption5());
    }
}
