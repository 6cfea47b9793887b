"""Writes each library's R class: the symbols of its own R.txt, with the ids that aapt gave the merged
resources (final R.txt). Usage: library_r.py FINAL_R_TXT GEN_DIR (PACKAGE LIBRARY_R_TXT)..."""
import os, sys

def symbols(path):
    table = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table

final = symbols(sys.argv[1])
gen = sys.argv[2]
for package, r_txt in zip(sys.argv[3::2], sys.argv[4::2]):
    classes = {}
    for key in symbols(r_txt):
        if key in final:
            kind, value = final[key]
            classes.setdefault(key[0], []).append(f"    public static {kind} {key[1]} = {value};")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as out:
        out.write(f"package {package};\n\npublic final class R {{\n")
        for kind, fields in sorted(classes.items()):
            out.write(f"  public static final class {kind} {{\n" + "\n".join(fields) + "\n  }\n")
        out.write("}\n")
