/*
 * Shows a dialog for asking a question about one course and posts it to the server. newInstance
 * stores the course id and name in the arguments, onCreate reads them back (0 and "" when they are
 * missing), onCreateView fills the title and wires the two buttons, and onStart widens the window.
 * On submit the text is trimmed, and an empty question is refused with a toast. Otherwise id,
 * courseName and content go to ConstantUrls.GET_COURSE_QUESTION_ADD. The dialog closes only on a
 * success result, and any other answer shows the server's message.
 */
package com.evnotra.cna.cloud_classroom.fragment

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.evnotra.ynnb.R
import com.evnotra.ynnb.utils.ConstantUrls
import com.evnotra.ynnb.utils.http.HttpStringCallback
import com.evnotra.ynnb.utils.http.HttpUtil
import com.evnotra.ynnb.vo.BaseResult
import com.lidroid.xutils.exception.HttpException

/**
 * 课程提问: a dialog with the course name, a text box and 取消 / 提交; 提交 posts the question on
 * the course (id) and closes the dialog when the server accepts it.
 */
class QuestionFragment : DialogFragment() {

    private var courseId: Long = 0
    private var courseName: String = ""
    /**
     * Assigned in onCreateView; submitQuestion runs only from the submit button, so by then it is
     * set.
     */
    private lateinit var etQuestion: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            courseId = args.getLong("id", 0L)
            courseName = args.getString("courseName", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Drops the dialog's title bar; this happens before the returned view becomes the dialog's
        // content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val v = inflater.inflate(R.layout.dialog_course_question, container, false)
        v.findViewById<TextView>(R.id.tv_title).text = "提问：$courseName"
        etQuestion = v.findViewById(R.id.et_question)
        v.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismiss() }
        v.findViewById<Button>(R.id.btn_submit).setOnClickListener { submitQuestion() }
        return v
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart has shown the dialog, so the full width and content height
        // replace the dialog window's default size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun submitQuestion() {
        // Trimmed first, so a question of only spaces counts as empty and is never sent.
        val content = etQuestion.text.toString().trim()
        if (content.isEmpty()) {
            Toast.makeText(activity, "请输入您的问题", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HashMap<String, String>()
        params["id"] = courseId.toString()
        params["courseName"] = courseName
        params["content"] = content
        HttpUtil.sendPostRequest(activity, ConstantUrls.GET_COURSE_QUESTION_ADD, params, true, object : HttpStringCallback<String>() {
            override fun onFailed(exception: HttpException?, msg: String?) {
                // A failed request only shows a toast with msg; the dialog stays open, so the user
                // can try again.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSucceed(result: BaseResult) {
                if (result.isSuccess) {
                    Toast.makeText(activity, "提问成功", Toast.LENGTH_SHORT).show()
                    // Closes the dialog only after the server reports success.
                    dismiss()
                } else {
                    Toast.makeText(activity, result.errMsg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    companion object {
        /**
         * The values go into the arguments rather than fields, because a Fragment's arguments are
         * restored when the system recreates it, and onCreate reads them from there.
         */
        fun newInstance(id: Long, courseName: String): QuestionFragment {
            val fragment = QuestionFragment()
            val args = Bundle()
            args.putLong("id", id)
            args.putString("courseName", courseName)
            fragment.arguments = args
            return fragment
        }
    }
}
